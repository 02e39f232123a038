/*
 * Keeps the character counter and the stored message in step with the message box: after each edit
 * it shows the characters left in the character_count view and copies the text into textMessage.
 */
package com.banking.activities.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.ifs.banking.fiid5399.R;

final class MessageTextWatcher implements TextWatcher {
    final SendMoneyFragment fragment;
    MessageTextWatcher(final SendMoneyFragment aFragment) {
        fragment = aFragment;
    }
    @Override
    public final void beforeTextChanged(final CharSequence s, final int start, final int count,
            		final int after) {
    }
    @Override
    public final void onTextChanged(final CharSequence s, final int start, final int before,
            final int count) {
    }
    @Override
    public final void afterTextChanged(final Editable s) {
        // Example: with maxMessageLength 140 and 25 characters typed, maxLength becomes 115, and
        // 115 is shown.
        fragment.maxLength = (fragment.maxMessageLength - s.length());
        TextView textView = (TextView) fragment.findView(R.id.character_count);
        textView.setText(Integer.toString(fragment.maxLength));
        fragment.textMessage = s.toString();
    }
}
