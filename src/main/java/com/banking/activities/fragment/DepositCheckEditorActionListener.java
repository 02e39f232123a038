/*
 * Refreshes the deposit amount rows when the done action comes from the field this listener is
 * attached to.
 */
package com.banking.activities.fragment;

import android.view.KeyEvent;
import android.widget.TextView;

final class DepositCheckEditorActionListener
    implements android.widget.TextView.OnEditorActionListener {

    DepositCheckEditorActionListener(DepositCheckFragment depositCheckFragment) {
        fragment = depositCheckFragment;
    }

    @Override
    public final boolean onEditorAction(TextView textview, int i, KeyEvent keyevent) {
        // 6 is EditorInfo.IME_ACTION_DONE
        if(i == 6)
            fragment.updateAmountRows();
        // Returning false leaves the action unconsumed, so the platform's default handling still
        // runs.
        return false;
    }

    final DepositCheckFragment fragment;
}
