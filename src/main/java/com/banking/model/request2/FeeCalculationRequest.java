/*
 * Reuses the fields and bundle parsing of P2PPaymentRequest, replacing its code 1037 with 1038 and
 * the wait message with the fee-calculating one.
 */
package com.banking.model.request2;

import com.ifs.banking.fiid5399.R;

public final class FeeCalculationRequest extends P2PPaymentRequest {
    
    
    public FeeCalculationRequest() {
        super();
        setCode(1038);
        setMessageResId(R.string.load_calculating_fee);
    }
}
