/*
 * A request with no fields, tagged with code 1014 and the generic wait message.
 */
package com.banking.model.request2;

import com.ifs.banking.fiid5399.R;

public final class PendingRequest extends TaskBase {

    public PendingRequest() {
        super();
        setCode(1014);
        setMessageResId(R.string.Please_wait);
    }
}
