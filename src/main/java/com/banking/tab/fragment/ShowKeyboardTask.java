/*
 * UserIdTouchListener posts this 100 ms after a user ID touch; it moves focus to the tab's user ID
 * field and, if the host yields an InputMethodManager, asks for the soft keyboard on that field
 * with SHOW_IMPLICIT.
 */
package com.banking.tab.fragment;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
* Focuses the userId field and shows the soft keyboard.
*/
final class ShowKeyboardTask implements Runnable {
    final UserIdTouchListener owner;
    
    ShowKeyboardTask(UserIdTouchListener pUserIdTouchListener) {
        this.owner = pUserIdTouchListener;
    }
    
    public final void run() {
        this.owner.tab.userIdField.requestFocus();
        InputMethodManager mgr = (InputMethodManager)this.owner.tab.getHostSystemService(Context.INPUT_METHOD_SERVICE);
        if(mgr != null) {
            mgr.showSoftInput(this.owner.tab.userIdField, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
