/*
 * A request that carries a position and no other fields, tagged with code 1008 and the generic
 * wait message.
 */
package com.banking.model.request2;

import com.ifs.banking.fiid5399.R;

public final class ReceiptRequest extends PositionRequest {

    public ReceiptRequest() {
        super();
        setCode(1008);
        setMessageResId(R.string.Please_wait);
    }
}
