package com.banking.components;

import android.view.MotionEvent;
import android.view.View;

final class ClearButtonTouchListener implements View.OnTouchListener {
    final EditTextClear editText;

    ClearButtonTouchListener(EditTextClear editText) {
        this.editText = editText;
    }

    // Clears the text when the touch is released over the right-hand clear icon
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        EditTextClear editTextClear = this.editText;
        // Index 2 is the right compound drawable; the hit zone is the
        // icon width left of the right padding.
        if (editTextClear.getCompoundDrawables()[2] != null && motionEvent.getAction() == MotionEvent.ACTION_UP && motionEvent.getX() > (float) (editTextClear.getWidth() - editTextClear.getPaddingRight() - editTextClear.clearIcon.getIntrinsicWidth())) {
            editTextClear.setText("");
            this.editText.updateIcons();
        }
        // Returns false so the EditText still handles the touch itself.
        return false;
    }
}
