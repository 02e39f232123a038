/*
 * Dialer key listener that limits a PhoneNumberEditText to the characters in
 * PhoneNumberEditText.digitChars.
 */
package com.banking.components;

import android.text.method.DialerKeyListener;

final class SecondaryPhoneKeyListener extends DialerKeyListener {
    final PhoneNumberEditText editText;

    SecondaryPhoneKeyListener(PhoneNumberEditText editText) {
        this.editText = editText;
    }

    @Override
    protected final char[] getAcceptedChars() {
        return PhoneNumberEditText.digitChars;
    }
}
