/*
 * Builds the p2p_fi_url request for one account by formatting the pattern with a PreferenceRequest
 * payload's account number and appending it to baseUrl; P2PFIParser reads the response.
 */
package com.banking.model.request;

import com.ifs.banking.fiid5399.R;

import com.banking.model.parser.P2PFIParser;
import com.banking.model.parser.ResponseHandler;
import com.banking.model.request2.PreferenceRequest;
import com.banking.utils.AppUtils;

public final class P2pFiRequest extends P2PBaseRequest {

    public P2pFiRequest() {
        setMethod(2);
    }

    @Override
    public final String getUrl() {
        // Any payload other than a PreferenceRequest fails the cast with ClassCastException.
        String url = AppUtils.getFormattedString(R.string.p2p_fi_url,
                new Object[]{((PreferenceRequest) payload).getAccountNumber()});
        return baseUrl + url;
    }

    @Override
    public final ResponseHandler createResponse(String responseData) {
        return new P2PFIParser();
    }

}
