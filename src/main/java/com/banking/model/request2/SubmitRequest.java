/*
 * A request that carries a position and no other fields, tagged with code 1029 and the generic
 * wait message.
 */
package com.banking.model.request2;

import com.ifs.banking.fiid5399.R;

public final class SubmitRequest extends PositionRequest {

    public SubmitRequest() {
        super();
        setCode(1029);
        setMessageResId(R.string.Please_wait);
    }
}
