package com.banking.model.request;

import com.banking.model.parser.P2PPaymentTransferParser;
import com.banking.model.parser.ResponseHandler;
import com.banking.utils.AppUtils;
import com.ifs.banking.fiid5399.R;

/**
 * Sends the same body and method as P2PPaymentRequest; only the URL and the response parser
 * differ.
 */
public final class P2PFeeRequest extends P2PPaymentRequest
{
    /**
     * Get the constructed url
     *
     * @return the url
     */
    @Override
    public String getUrl()
    {
        // The account number read here is the value getBody writes into the payload, so the URL
        // depends on whether getBody ran first.
        com.banking.model.request2.P2PPaymentRequest request = (com.banking.model.request2.P2PPaymentRequest)payload;
        String path = AppUtils.getFormattedString(R.string.p2p_payment_fee_url,
            request.getAccountNumber(), request.getMemo());

        return baseUrl + path;
    }

    /**
     * Create the response parser
     *
     * @param contentType the type of data returned
     * @return
     */
    @Override
    public ResponseHandler createResponse(String contentType)
    {
        return new P2PPaymentTransferParser();
    }
}
