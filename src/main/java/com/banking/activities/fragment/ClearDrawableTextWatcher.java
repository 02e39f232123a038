/*
 * Removes all compound drawables from the given field after each text change; the before and
 * during callbacks are empty, so the work happens once per edit, after the new text is in place.
 */
package com.banking.activities.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

final class ClearDrawableTextWatcher implements TextWatcher {

    final EditContactFragment fragment;
    private final EditText editText;

    public ClearDrawableTextWatcher(final EditContactFragment fragment, final EditText editText) {
        this.fragment = fragment;
        this.editText = editText;
    }

    @Override
    public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
    }

    @Override
    public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
    }

    @Override
    public final void afterTextChanged(final Editable s) {
        // A resource id of zero for each of the four sides sets no drawable on the left, top,
        // right or bottom.
        editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }
}
