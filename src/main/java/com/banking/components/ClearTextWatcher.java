/*
 * Keeps the clear icon of an EditTextClear in step with its content by refreshing the icons on
 * each text change.
 */
package com.banking.components;

import android.text.Editable;
import android.text.TextWatcher;

final class ClearTextWatcher implements TextWatcher {
    final EditTextClear editText;

    ClearTextWatcher(EditTextClear editText) {
        this.editText = editText;
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int n, int n2, int n3) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int n, int n2, int n3) {
        // Runs as the change is applied, so the icons follow the new text.
        this.editText.updateIcons();
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }
}
