/*
 * Records one voucher redemption as plain text: who redeemed it, when, where and the receipt. Who
 * and when can only be set here, while location and receipt can also be read back.
 */
package com.banking.model.datacontainer.voucher;

public final class RedemptionRecord {

    private String redeemedBy;
    private String redeemedAt;
    private String location;
    private String receipt;

    public void setRedeemedBy(String redeemedBy) {
        this.redeemedBy = redeemedBy;
    }

    public void setRedeemedAt(String redeemedAt) {
        this.redeemedAt = redeemedAt;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getReceipt() {
        return receipt;
    }

    public void setReceipt(String receipt) {
        this.receipt = receipt;
    }
}
