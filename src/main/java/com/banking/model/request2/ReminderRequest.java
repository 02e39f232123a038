/*
 * A request that carries a position and no other fields, tagged with code 1030 and the generic
 * wait message.
 */
package com.banking.model.request2;

import com.ifs.banking.fiid5399.R;

public final class ReminderRequest extends PositionRequest {

    public ReminderRequest() {
        super();
        setCode(1030);
        setMessageResId(R.string.Please_wait);
    }
}
