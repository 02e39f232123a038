/*
 * When the keyboard's Done action is pressed in the amount field, moves on to message entry;
 * returning false lets the TextView still run its own default handling of the action.
 */
package com.banking.activities.fragment;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class AmountEditorActionListener implements TextView.OnEditorActionListener {
    final SendMoneyFragment fragment;
    AmountEditorActionListener(final SendMoneyFragment aFragment) {
        fragment = aFragment;
    }
    @Override
    public final boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            fragment.showMessageEntry();
        }
        return false;
    }

}
