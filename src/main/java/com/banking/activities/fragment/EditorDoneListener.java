/*
 * Runs the fragment's phone number check when the keyboard's Done action fires. It returns false
 * for every action, so the keyboard's default handling still runs after the check.
 */
package com.banking.activities.fragment;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class EditorDoneListener implements TextView.OnEditorActionListener {

    final P2PSharedSecretFragment owner;

    EditorDoneListener(P2PSharedSecretFragment fragment) {
        owner = fragment;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent ke) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            owner.showErrorDialog();
        }
        return false;
    }
}
