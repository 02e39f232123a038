/*
 * Requests P2P data changes for an account: getUrl formats p2p_datachanges_url from a
 * NicknameRequest payload and appends it to baseUrl, and P2PDataChangesParser handles the reply.
 */
package com.banking.model.request;

import com.ifs.banking.fiid5399.R;

import com.banking.model.parser.P2PDataChangesParser;
import com.banking.model.parser.ResponseHandler;
import com.banking.model.request2.NicknameRequest;
import com.banking.utils.AppUtils;

public final class P2pDataChangesRequest extends P2PBaseRequest {

    public P2pDataChangesRequest() {
        setMethod(2);
    }

    @Override
    public final String getUrl() {
        NicknameRequest nicknameRequest = (NicknameRequest) this.payload;
        // The account number fills the first placeholder and the nickname the second, passed
        // exactly as getNickname() returns it.
        String url = AppUtils.getFormattedString(R.string.p2p_datachanges_url,
                new Object[]{nicknameRequest.getAccountNumber(), nicknameRequest.getNickname()});
        return baseUrl + url;
    }

    @Override
    public final ResponseHandler createResponse(String responseData) {
        return new P2PDataChangesParser();
    }


}
