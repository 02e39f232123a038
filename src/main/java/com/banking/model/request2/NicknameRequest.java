/*
 * A base request with code 1043 that carries a nickname string next to the inherited account
 * number, reference number and extras bundle.
 */
package com.banking.model.request2;

import com.ifs.banking.fiid5399.R;

public final class NicknameRequest extends BaseRequest {

    private String nickname;

    
    public NicknameRequest() {
        super();
        setCode(1043);
        setMessageResId(R.string.Please_wait);
    }


    public final String getNickname() {
        return nickname;
    }


    public final void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
