/*
 * Handler that, on any message, updates the clear button of a PhoneNumberEditText and then
 * reapplies formatting to its current text.
 */
package com.banking.components;

import android.os.Handler;
import android.os.Message;

final class PhoneNumberHandler extends Handler {
    final PhoneNumberEditText editText;

    PhoneNumberHandler(PhoneNumberEditText editText) {
        this.editText = editText;
    }

    @Override
    public final void handleMessage(Message message) {
        this.editText.updateClearButtonVisibility();
        PhoneNumberEditText.applyFormatting(this.editText, this.editText.getText().toString());
    }
}
