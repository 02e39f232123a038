/*
 * Builds the request that lists the user's offers, with a URL made from the fiid and the session
 * base URL; UserOffersHandler reads the reply.
 */
package com.banking.model.request;

import com.banking.cache.SessionState;
import com.banking.model.parser.ResponseHandler;
import com.banking.model.parser.UserOffersHandler;
import com.banking.utils.AppUtils;
import com.ifs.banking.fiid5399.R;

/**
 * Encapsulates getting a user promotional offers
 */
public final class GetUserOffersRequest extends OAuthSignedRequest
{
    public GetUserOffersRequest()
    {
        setMethod(2);
    }

    @Override
    public String getUrl()
    {
        String fiid= AppUtils.getStringForId(R.string.fiid);
        // No payload is read here. The session base URL goes inside the formatted path, and the
        // inherited baseUrl is prepended.
        String value = AppUtils.getFormattedString(R.string.pr_getuseroffers_url, fiid, SessionState.getInstance().getBaseUrl());
        return baseUrl+ value;
    }

    @Override
    public ResponseHandler createResponse(String contentType)
    {
        return new UserOffersHandler();
    }
}
