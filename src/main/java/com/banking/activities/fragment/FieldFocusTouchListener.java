/*
 * On a finger-down touch, and only while the fragment is in editable mode, asks the fragment to
 * select the token tied to this listener's field name.
 */
package com.banking.activities.fragment;

import android.view.MotionEvent;
import android.view.View;

final class FieldFocusTouchListener implements View.OnTouchListener {

    final EditContactFragment fragment;
    private final String fieldName;

    public FieldFocusTouchListener(final EditContactFragment fragment, final String fieldName) {
        this.fragment = fragment;
        this.fieldName = fieldName;
    }

    @Override
    public final boolean onTouch(final View v, final MotionEvent event) {
        // Checking only ACTION_DOWN means one tap selects once, not again on move or up events.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (fragment.editableMode) {
                EditContactFragment.selectTokenFor(fragment, fieldName);
            }
        }
        // Returning false lets the view still handle the touch, so focus and cursor behave
        // normally.
        return false; // default behaviour
    }
}
