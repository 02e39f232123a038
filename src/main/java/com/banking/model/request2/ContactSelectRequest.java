/*
 * A P2P payment request with code 1041 that copies the bundle's contact id into the amount text.
 */
package com.banking.model.request2;

import android.os.Bundle;

import com.banking.utils.AppUtils;
import com.ifs.banking.fiid5399.R;

public final class ContactSelectRequest extends P2PPaymentRequest {
    
    public ContactSelectRequest() {
        super();
        setCode(1041);
        setMessageResId(R.string.Please_wait);
    }
    
    @Override public final void setExtras(Bundle extras) {    
        // The parent call runs first, so the payment fields are filled and getExtras returns this
        // bundle before amountText is replaced.
        super.setExtras(extras);
        setAmountText(getExtras().getString("p2p_key_contact_id"));
        AppUtils.logError("debug", "CS DEBUG test :" + getAmountText());
    }
}
