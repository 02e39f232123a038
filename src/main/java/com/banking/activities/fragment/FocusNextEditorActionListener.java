/*
 * Handles the keyboard's Next action by hiding the keyboard, clearing focus from the field, and
 * moving focus to the other name field, so Next toggles between first and last name. Any other
 * action id returns false and is left to default handling.
 */
package com.banking.activities.fragment;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.ifs.banking.fiid5399.R;

final class FocusNextEditorActionListener implements TextView.OnEditorActionListener {

    final EditContactFragment fragment;

    FocusNextEditorActionListener(final EditContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onEditorAction(final TextView view, final int actionId, final KeyEvent event) {
        boolean bhandled = false;
        if (EditorInfo.IME_ACTION_NEXT == actionId) {
            fragment.hideKeyboard();
            view.clearFocus();
            // A field other than the two name fields just loses focus, yet the action is still
            // reported as handled.
            if (view.getId() == R.id.edit_firstname) {
                final View v = fragment.findView(R.id.edit_lastname);
                // The null check skips the focus move when the fragment finds no such view.
                if (v != null) {
                    v.requestFocus();
                }
            } else if (view.getId() == R.id.edit_lastname) {
                final View v = fragment.findView(R.id.edit_firstname);
                if (v != null) {
                    v.requestFocus();
                }
            }
            bhandled = true;
        }
        return bhandled;
    }

}
