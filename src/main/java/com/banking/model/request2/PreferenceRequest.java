/*
 * A base request with no fields of its own, tagged with code 1033 and the generic wait message.
 */
package com.banking.model.request2;

import com.ifs.banking.fiid5399.R;

public final class PreferenceRequest extends BaseRequest {

    public PreferenceRequest() {
        super();
        setCode(1033);
        setMessageResId(R.string.Please_wait);
    }
}
