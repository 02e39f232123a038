/*
 * Starts as a ServiceRequest with code 1013, then switches to code 1006 and the logout message id.
 */
package com.banking.model.request2;

import com.ifs.banking.fiid5399.R;

public final class LogoutRequest extends ServiceRequest {

    public LogoutRequest() {
        super();
        setCode(1006);
        setMessageResId(R.string.Loading_Logout_Message);
    }
}
