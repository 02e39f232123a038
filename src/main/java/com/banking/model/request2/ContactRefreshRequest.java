/*
 * Reuses the bundle parsing in P2PContactRequest but replaces its code 1039 with 1040.
 */
package com.banking.model.request2;

import com.ifs.banking.fiid5399.R;

public final class ContactRefreshRequest extends P2PContactRequest {

    public ContactRefreshRequest() {
        super();
        setCode(1040);
        setMessageResId(R.string.Please_wait);
    }
}
