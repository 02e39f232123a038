/*
 * A request that carries a position and no other fields, tagged with code 1042 and the generic
 * wait message.
 */
package com.banking.model.request2;

import com.ifs.banking.fiid5399.R;

public final class RefreshRequest extends PositionRequest {

    public RefreshRequest() {
        super();
        setCode(1042);
        setMessageResId(R.string.Please_wait);
    }
}
