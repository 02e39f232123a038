/*
 * A base request holding one extra string, code2, under request code 1034.
 */
package com.banking.model.request2;

import com.ifs.banking.fiid5399.R;

public final class CodeRequest extends BaseRequest {

    private String code2;
    
    public CodeRequest() {
        super();
        setCode(1034);
        setMessageResId(R.string.Please_wait);
    }


    /**
     * This String overload only stores code2. The constructor's setCode(1034) passes an int
     * literal, so it resolves to TaskBase.setCode(int).
     */
    public final void setCode(String code2) {
        this.code2 = code2;
    }


    public final String getCode2() {
        return code2;
    }

}
