/*
 * A request with no fields, tagged with code 1023 and the generic wait message.
 */
package com.banking.model.request2;

import com.ifs.banking.fiid5399.R;

public final class ProfileRequest extends TaskBase {
    public ProfileRequest() {
        super();
        setCode(1023);
        setMessageResId(R.string.Please_wait);
    }
}
