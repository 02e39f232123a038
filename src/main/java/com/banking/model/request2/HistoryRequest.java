/*
 * A request with no fields, tagged with code 1018 and the generic wait message.
 */
package com.banking.model.request2;

import com.ifs.banking.fiid5399.R;

public final class HistoryRequest extends TaskBase {

    public HistoryRequest() {
        super();
        setCode(1018);
        setMessageResId(R.string.Please_wait);
    }
}
