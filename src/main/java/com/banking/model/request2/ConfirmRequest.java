/*
 * A request that carries a position but no fields of its own, tagged with code 1009 and the
 * generic wait message.
 */
package com.banking.model.request2;

import com.ifs.banking.fiid5399.R;

public final class ConfirmRequest extends PositionRequest {

    public ConfirmRequest() {
        super();
        setCode(1009);
        setMessageResId(R.string.Please_wait);
    }
}
