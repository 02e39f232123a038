/*
 * A peer-to-peer payment request with code 1037 whose fields are filled mostly from an Android
 * Bundle in setExtras rather than by setters. Only amountText and memo have setters, and currency
 * stays USD because nothing here changes it. Subclasses reuse this bundle parsing and then adjust
 * fields, as ContactSelectRequest does with amountText.
 */
package com.banking.model.request2;

import android.os.Bundle;

import com.banking.model.datacontainer.p2p.Currency2;
import com.banking.model.datacontainer.p2p.P2PTransferSpeed;
import com.banking.model.datacontainer.p2p.TokenType;
import com.ifs.banking.fiid5399.R;

public class P2PPaymentRequest extends BaseRequest {
    private String memo;
    private String secondFactorToken;
    private String fromAccountId;
    /**
     * Starts as "0" and is not read from the bundle, so it keeps this value unless setAmountText
     * runs.
     */
    private String amountText = "0";
    private String paymentAmount;
    private Currency2 currency = Currency2.USD;
    private P2PTransferSpeed transferSpeed;
    private String message = "";
    private TokenType tokenType;
    private String tokenId;
    
    public P2PPaymentRequest() {
        super();
        setCode(1037);
        
        setMessageResId(R.string.Please_wait);
    }

    
    @Override public void setExtras(Bundle extras) {
        // Each field below is overwritten from the bundle. Bundle.getString gives null for a
        // missing key, so an absent message key replaces the empty default with null.
        super.setExtras(extras);
        fromAccountId = extras.getString("p2p_key_payment_fromaccountid");
        tokenId = extras.getString("p2p_key_payment_tokenid");
        secondFactorToken = extras.getString("p2p_key_payment_secondfactortoken");
        paymentAmount = extras.getString("p2p_key_payment_amount");
        message = extras.getString("p2p_key_payment_message");
        // These casts throw ClassCastException if the stored Serializable is of another type; a
        // missing key yields null.
        tokenType = (TokenType) extras.getSerializable("p2p_key_payment_tokentype");
        transferSpeed = (P2PTransferSpeed) extras.getSerializable("p2p_key_payment_transferspeed");
    }
    
    public final void setAmountText(String value) {
        amountText = value;
    }

    public final String getAmountText() {
        return amountText;
    }

    public final void setMemo(String newMemo) {
        memo = newMemo;
    }

    public final String getMemo() {
        return memo;
    }

    public final String getFromAccountId() {
        return fromAccountId;
    }

    public final TokenType getTokenType() {
        return tokenType;
    }

    public final String getPaymentAmount() {
        return paymentAmount;
    }

    public final Currency2 getCurrency() {
        return currency;
    }

    public final String getTokenId() {
        return tokenId;
    }

    public final P2PTransferSpeed getTransferSpeed() {
        return transferSpeed;
    }

    public final String getMessage() {
        return message;
    }

    public final String getSecondFactorToken() {
        return secondFactorToken;
    }
    
}
