/*
 * Submits the contact when Next is pressed in the field whose tag is the fragment's selected token
 * id, after hiding the keyboard and clearing focus; other fields or actions return false.
 */
package com.banking.activities.fragment;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class TagMatchEditorActionListener implements TextView.OnEditorActionListener {

    final EditContactFragment fragment;

    TagMatchEditorActionListener(final EditContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onEditorAction(final TextView view, final int actionId, final KeyEvent event) {
        boolean bhandled = false;
        // The == check compares references, so the tag must be the very object held in
        // selectedTokenId.
        if (fragment.selectedTokenId == view.getTag()) {
            if (EditorInfo.IME_ACTION_NEXT == actionId) {
                fragment.hideKeyboard();
                view.clearFocus();
                fragment.submitContact();
                bhandled = true;
            }
        }
        return bhandled;
    }
}
