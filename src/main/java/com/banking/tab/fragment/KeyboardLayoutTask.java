package com.banking.tab.fragment;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
 * Focuses the user ID field and shows the soft keyboard once the login box has moved.
 */
final class KeyboardLayoutTask implements Runnable {
    final KeyboardLayoutListener owner;

    KeyboardLayoutTask(KeyboardLayoutListener pKeyboardLayoutListener) {
        this.owner = pKeyboardLayoutListener;
    }

    public final void run() {
        this.owner.tab.userIdField.requestFocus();
        InputMethodManager mgr = (InputMethodManager) this.owner.tab.getHostSystemService(Context.INPUT_METHOD_SERVICE);
        if (mgr != null) {
            mgr.showSoftInput(this.owner.tab.userIdField, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
