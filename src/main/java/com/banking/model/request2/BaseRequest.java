/*
 * Common base for requests that carry an Android Bundle of extras, a reference number and an
 * account number. Subclasses override setExtras to unpack the bundle into their own fields.
 */
package com.banking.model.request2;

import android.os.Bundle;

public class BaseRequest extends TaskBase {
    
    protected Bundle extras;
    protected String referenceNumber;
    protected String accountNumber;
    /**
     * Starts at 2 and has no setter here, so getFormType returns 2 unless a subclass assigns this
     * protected field.
     */
    protected int formType = 2;
    

    public BaseRequest() {
        super();
    }

    public final String getAccountNumber() {
        return accountNumber;
    }

    // a "DI" prefix is stored as a leading "0"
    public final void setAccountNumber(String accountNumber) {
        // For example "DI4567" is stored as "04567", while null or any other value is stored
        // unchanged.
        if (accountNumber == null || !accountNumber.startsWith("DI"))
            this.accountNumber = accountNumber;
        else
            this.accountNumber = "0" + accountNumber.substring(2);
    }

    public final String getReferenceNumber() {
        return referenceNumber;
    }

    public final void setReferenceNumber(String referenceNumber) {
        this.referenceNumber = referenceNumber;
    }

    public final int getFormType() {
        return formType;
    }

    public final Bundle getExtras() {
        return extras;
    }

    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

}
