package com.banking.model.request;

import com.banking.model.request2.TokenSelectRequest;
import com.banking.model.parser.P2PPaymentsParser;
import com.banking.model.parser.ResponseHandler;
import com.banking.utils.AppUtils;
import com.ifs.banking.fiid5399.R;

/**
 * Encapsulates fetching P2P payments
 */
public final class P2PPaymentsRequest extends P2PBaseRequest
{
    /**
     * Create a new P2PPaymentsRequest
     */
    public P2PPaymentsRequest()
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
        // Arguments are account number, selected token, page number, page size and active flag.
        // This order must match the placeholders in p2p_payments_url.
        TokenSelectRequest
                request = (TokenSelectRequest)payload;
        // Building the P2P Payments url by passing the values
        String path = AppUtils.getFormattedString(R.string.p2p_payments_url, request.getAccountNumber(),
                request.getSelectedToken(), request.getPageNumber(), request.getPageSize(), request.isActive());
        return baseUrl + path;

    }

    /**
     * Create the response parse
     *
     * @param contentType the type of data returned
     * @return the response parser
     */
    @Override
    public ResponseHandler createResponse(String contentType)
    {
        return new P2PPaymentsParser();
    }

}
