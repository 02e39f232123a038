/*
 * Fetches P2P accounts: getUrl fills the p2p_accounts_url pattern from a CodeRequest payload and
 * appends it to baseUrl, and each response goes to a new P2PAccountListParser.
 */
package com.banking.model.request;

import com.ifs.banking.fiid5399.R;

import com.banking.model.parser.P2PAccountListParser;
import com.banking.model.parser.ResponseHandler;
import com.banking.model.request2.CodeRequest;
import com.banking.utils.AppUtils;

public final class P2pAccountsRequest extends P2PBaseRequest {

    public P2pAccountsRequest() {
        setMethod(2);
    }

    @Override
    public final String getUrl() {

        CodeRequest codeRequest = (CodeRequest) this.payload;
        // The positional arguments are the account number first and getCode2() second, matching
        // the pattern's placeholders in that order.
        String url = AppUtils.getFormattedString(R.string.p2p_accounts_url,
                new Object[]{codeRequest.getAccountNumber(), codeRequest.getCode2()});
        return baseUrl + url;
    }

    @Override
    public final ResponseHandler createResponse(String responseData) {
        return new P2PAccountListParser();
    }

}
