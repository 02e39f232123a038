/*
 * Carries a transaction id, date, type and status for a request tagged with code 1003 and the
 * transaction-loading message id. All four are plain strings with a setter and a getter each,
 * stored as given and null until set. The date is not parsed here, so its format is whatever the
 * caller supplies.
 */
package com.banking.model.request2;

import com.ifs.banking.fiid5399.R;

public final class TransactionRequest extends TaskBase {
    
    private String transactionId;
    private String transactionDate;

    private String transactionType;
    private String transactionStatus;
    
    public final void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }

    public final void setTransactionStatus(String transactionStatus) {
        this.transactionStatus = transactionStatus;
    }

    
    public TransactionRequest() {
        super();
        setCode(1003);
        setMessageResId(R.string.Loading_Transaction_Message);
    }


    public final void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }


    public final void setTransactionDate(String transactionDate) {
        this.transactionDate = transactionDate;
    }


    public final String getTransactionId() {
        return transactionId;
    }


    public final String getTransactionDate() {
        return transactionDate;
    }


    public final String getTransactionType() {
        return transactionType;
    }


    public final String getTransactionStatus() {
        return transactionStatus;
    }
}
