/*
 * Dialer key listener that limits a PhoneNumberEditText to the characters in
 * PhoneNumberEditText.phoneChars.
 */
package com.banking.components;

import android.text.method.DialerKeyListener;

final class PrimaryPhoneKeyListener extends DialerKeyListener {
    final PhoneNumberEditText editText;

    PrimaryPhoneKeyListener(PhoneNumberEditText editText) {
        this.editText = editText;
    }

    @Override
    protected final char[] getAcceptedChars() {
        return PhoneNumberEditText.phoneChars;
    }
}
