package com.banking.p2p;

import android.text.InputFilter;
import android.text.Spanned;
import android.util.Patterns;

/**
 * Limits input to 14 characters only when it looks like a phone number; other text passes
 * unchanged.
 */
public final class PhoneNumberInputFilter implements InputFilter {
    private final int PHONE_MAX_LENGTH = 14;
    private boolean   forcePhoneMode = false;
    private boolean phoneMode = false;

    public PhoneNumberInputFilter() {
    }

    /**
     * This constructor always applies the length limit.
     */
    public PhoneNumberInputFilter(byte emailRestriction) {
        forcePhoneMode = true;
        phoneMode = forcePhoneMode;
    }

    @Override
    public final CharSequence filter(CharSequence source, int sourceStart, int sourceEnd, Spanned dest, int destStart, int destEnd) {

        if (!forcePhoneMode) {
            // Determines whether the input is treated as a phone number
            if (!phoneMode) {
                // Only the inserted text is matched, not the whole field.
                phoneMode = Patterns.PHONE.matcher(source).matches();
            }
            else {
                // Phone mode stays only while the existing text is not empty
                phoneMode = dest.length() > 0;
            }
        }

        CharSequence retValue;
        if (!phoneMode) {
            retValue = null;
        }
        else {
            // check new text length (original text length + new input length)
            int keep = this.PHONE_MAX_LENGTH - (dest.length() - (destEnd - destStart));
            if (keep <= 0) {
                // return "" to delete
                retValue = "";
            }
            else if (keep >= (sourceEnd - sourceStart)) {
                // if it can allow for the full string then return null to no impact
                retValue = null;
            }
            else {
                int newEnd = sourceStart + keep;
                // Check the last char is a high surrogate...
                char last = source.charAt(newEnd - 1);
                // This stops a surrogate pair from being split at the cut.
                if (Character.isHighSurrogate(last)) {
                    --newEnd;
                }

                // Dropping the high surrogate may leave nothing to keep, so return ""
                retValue = newEnd == sourceStart ? "" : source.subSequence(sourceStart, newEnd);
            }
        }

        return retValue;
    }
}
