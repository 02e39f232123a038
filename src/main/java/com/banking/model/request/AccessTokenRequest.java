/*
 * Requests an access token by formatting the retrieve_access_token pattern with the fiid resource
 * string and appending it to baseUrl; the OAuth signature inherited from OAuthSignedRequest covers
 * that URL and method code 3.
 */
package com.banking.model.request;

import com.ifs.banking.fiid5399.R;

import com.banking.model.parser.RequestHandler;
import com.banking.model.parser.ResponseHandler;
import com.banking.utils.AppUtils;

public final class AccessTokenRequest extends OAuthSignedRequest {

    public AccessTokenRequest() {
        setMethod(3);
    }

    @Override
    public final ResponseHandler createResponse(String responseData) {
        // Returns a new RequestHandler for every response; responseData is not read here.
        return new RequestHandler();
    }

    @Override
    public final String getUrl() {
        String url = AppUtils.getFormattedString(R.string.retrieve_access_token,
                new Object[]{AppUtils.getStringForId(R.string.fiid)});
        return baseUrl + url;
    }
}
