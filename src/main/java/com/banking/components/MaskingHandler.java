/*
 * Handler that, on any message, clears a masked field whose text still shows the mask and that has
 * original text, then refreshes its mask.
 */
package com.banking.components;

import android.os.Handler;
import android.os.Message;

final class MaskingHandler extends Handler {
    final EditTextMasking editText;

    MaskingHandler(EditTextMasking editText) {
        this.editText = editText;
    }

    @Override
    public final void handleMessage(Message message) {
        EditTextMasking editTextMasking = this.editText;
        if (editTextMasking.getText().toString().contains(editTextMasking.maskString)) {
            if (editTextMasking.originalText != null) {
                editTextMasking.setText("");
            }
        }
        // Runs whether or not the text was cleared.
        editTextMasking.updateMaskString();
    }
}
