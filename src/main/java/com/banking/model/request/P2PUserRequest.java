package com.banking.model.request;

import com.banking.model.request2.ValueRequest;
import com.banking.model.parser.P2PUserParser;
import com.banking.model.parser.ResponseHandler;
import com.banking.utils.AppUtils;
import com.ifs.banking.fiid5399.R;

/**
 * Encapsulates fetching a P2P user
 */
public final class P2PUserRequest extends P2PBaseRequest
{
    /**
     * Create a new P2PUserRequest
     */
    public P2PUserRequest()
    {
        setMethod(2);
    }

    /**
     * Get the constructed url
     *
     * @return the url
     */
    @Override
    public String getUrl()
    {
        // The payload must be a ValueRequest. The path is formatted from its account number and
        // value, in that order.
        ValueRequest
                request = (ValueRequest)payload;
        // Building the P2P User url by passing the values

        String path = AppUtils.getFormattedString(R.string.p2p_user_url, request.getAccountNumber(),
                request.getValue());

        return baseUrl + path;
    }

    @Override
    public ResponseHandler createResponse(String contentType)
    {
        return new P2PUserParser();
    }



}
