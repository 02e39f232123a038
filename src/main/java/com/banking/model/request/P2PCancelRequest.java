/*
 * Cancels a P2P payment by reusing P2PPaymentRequest's method, XML body and parser, changing only
 * the URL; its two slots are the account number and memo of a ContactSelectRequest payload.
 */
package com.banking.model.request;

import com.banking.model.request2.ContactSelectRequest;
import com.banking.utils.AppUtils;
import com.ifs.banking.fiid5399.R;

/**
 * Encapsulates cancelling a P2P payment
 */
public final class P2PCancelRequest extends P2PPaymentRequest
{
    /**
     * Get the constructed url
     *
     * @return the url
     */
    @Override
    public String getUrl()
    {
        ContactSelectRequest
                request = (ContactSelectRequest)payload;
        String path = AppUtils.getFormattedString(R.string.p2p_payment_cancel_url,
            request.getAccountNumber(), request.getMemo());

        return baseUrl + path;
    }
}
