/*
 * Builds the request that activates one offer. The URL carries the offer id and name from an
 * OfferRequest payload, the body is empty, and the reply is read by P2PErrorCodeParser.
 */
package com.banking.model.request;

import com.banking.cache.SessionState;
import com.banking.model.request2.OfferRequest;
import com.banking.model.parser.P2PErrorCodeParser;
import com.banking.model.parser.ResponseHandler;
import com.banking.utils.AppUtils;
import com.ifs.banking.fiid5399.R;

/**
 * Encapsulates activating an offer
 */
public final class ActivateOfferRequest extends OAuthSignedRequest
{
    public ActivateOfferRequest()
    {
        setMethod(4);
    }

    @Override
    public String getUrl()
    {
        // The payload must be an OfferRequest, or this cast throws ClassCastException.
        OfferRequest request = (OfferRequest)payload;

        String fiid = AppUtils.getStringForId(R.string.fiid);
        // The session base URL fills a format slot after the fiid while the inherited baseUrl is
        // still prefixed, so both end up in the result; it is null after SessionState.reset until
        // set again.
        String value = AppUtils.getFormattedString(R.string.pr_activateoffer_url, fiid,
                SessionState.getInstance().getBaseUrl(), request.getOfferId(), request.getOfferName());
        return baseUrl + value;
    }

    @Override
    public String getBody()
    {
        return "";
    }

    @Override
    public ResponseHandler createResponse(String contentType)
    {
        return new P2PErrorCodeParser();
    }
}
