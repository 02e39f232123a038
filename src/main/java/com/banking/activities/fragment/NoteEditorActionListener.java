/*
 * When Done is pressed on the keyboard of the field it is attached to, re-enables editing on the
 * send-money fragment; returning false lets the TextView still run its default Done handling.
 */
package com.banking.activities.fragment;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class NoteEditorActionListener implements TextView.OnEditorActionListener {
    final SendMoneyFragment fragment;
    NoteEditorActionListener(final SendMoneyFragment aFragment) {
        fragment = aFragment;
    }
    @Override
    public final boolean onEditorAction(final TextView v, final int actionId, 
            final KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            fragment.enableEditing();
        }
        return false;
    }
}
