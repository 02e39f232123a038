/*
 * Turns a contact passed in an Android Bundle into a ContactDataContainer, rebuilding its name, an
 * optional address, and its account, email and phone tokens. setExtras does all the work and must
 * run before getContact, which returns null until then. Each token entry is marked default by
 * comparing its value with the bundle's default token, with phone numbers compared in formatted
 * form. selectedToken is a separate holder that setExtras never touches.
 */
package com.banking.model.request2;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import com.banking.model.datacontainer.p2p.AccountToken;
import com.banking.model.datacontainer.p2p.Address;
import com.banking.model.datacontainer.p2p.ContactDataContainer;
import com.banking.model.datacontainer.p2p.EmailToken;
import com.banking.model.datacontainer.p2p.EmailType;
import com.banking.model.datacontainer.p2p.P2PContactEntry;
import com.banking.model.datacontainer.p2p.P2PPhoneNumberType;
import com.banking.model.datacontainer.p2p.P2PPhoneToken;
import com.banking.model.datacontainer.p2p.P2PTokenStatus;
import com.banking.model.datacontainer.p2p.TokenType;
import com.banking.p2p.ContactUtils;
import com.ifs.banking.fiid5399.R;

public class P2PContactRequest extends BaseRequest {
    protected String selectedToken;
    /**
     * Rebuilt from scratch on every setExtras call, so tokens from an earlier bundle never carry
     * over.
     */
    private ContactDataContainer contact;
    
    public P2PContactRequest() {
        super();
        setCode(1039);
        setMessageResId(R.string.Please_wait);
    }


    public final void setSelectedToken(String selectedToken) {
        this.selectedToken = selectedToken;
    }


    public final String getSelectedToken() {
        return selectedToken;
    }
    
    @Override
    public final void setExtras(Bundle extras) {
        Parcelable[] parcels;
        // Stores the bundle first, so getExtras() and the extras parameter refer to the same
        // Bundle.
        super.setExtras(extras);
        contact = new ContactDataContainer();
        contact.setId(getExtras().getString("p2p_key_contact_id"));
        contact.setFirstName(extras.getString("p2p_key_contact_firstname"));
        contact.setLastName(extras.getString("p2p_key_contact_lastname"));
        contact.setNickname(getExtras().getString("p2p_key_contact_nickname"));


        if (extras.getString("p2p_key_contact_address1") != null) {
            Address contactAddress = new Address();
            contactAddress.setAddress1(extras.getString("p2p_key_contact_address1"));
            contactAddress.setAddress2(extras.getString("p2p_key_contact_address2"));
            contactAddress.setAddress3(extras.getString("p2p_key_contact_address3"));
            contactAddress.setCity(extras.getString("p2p_key_contact_city"));
            contactAddress.setState(extras.getString("p2p_key_contact_state"));
            contactAddress.setPostalCode(extras.getString("p2p_key_contact_postalcode"));
            contact.setAddress(contactAddress);
        }
        
        String defaultTokenValue = extras.getString("p2p_key_contact_default_token");
        // Replaced by an empty string so the equals checks below never run on null; an empty
        // default then matches only entries whose value is also empty.
        if (defaultTokenValue == null) {
            defaultTokenValue = "";
        }
        TokenType defaultTokenType = null;
        String defaultTokenTypeStr = extras.getString("p2p_key_contact_default_token_type");
        // A missing or empty type string leaves defaultTokenType null, which never equals
        // PHONE_TOKEN.
        if (!TextUtils.isEmpty(defaultTokenTypeStr)) {
            defaultTokenType = TokenType.fromString(defaultTokenTypeStr);
        }
        
        String defaultPhoneValue = "";
        // Phone tokens are compared after formatting, so the default value is formatted the same
        // way. For any other default type, defaultPhoneValue stays empty.
        if (TokenType.PHONE_TOKEN == defaultTokenType) {
            defaultPhoneValue = ContactUtils.formatPhoneNumber(defaultTokenValue);
            
        }

        // The loop reads this array without a null check, so the bundle must carry it, and every
        // element must be a P2PContactEntry or the cast throws ClassCastException.
        parcels = extras.getParcelableArray("p2p_key_contact_tokens");

        for (Parcelable parcel : parcels) {
            P2PContactEntry entry = (P2PContactEntry) parcel;
            switch (entry.getType()) {
                case ACCOUNT_TOKEN:
                    String acctToken = entry.getTokenContactInfo();
                    AccountToken accountToken = new AccountToken();
                    accountToken.setId(entry.getTokenContactId());
                    // This is a raw value match: with a default token of "12345", an account entry
                    // whose info is "12345" becomes the default.
                    accountToken.setDefaultToken(defaultTokenValue.equals(acctToken));
                    accountToken.setAccountNumber(acctToken);
                    accountToken.setRoutingNumber(entry.getExtendedContactTokenInfo());
                    accountToken.setStatus(P2PTokenStatus.STATUS);

                    contact.addAccountToken(accountToken);
                    break;
                case EMAIL_TOKEN:
                    String emailToken = entry.getTokenContactInfo();
                    EmailToken email = new EmailToken();
                    email.setId(entry.getTokenContactId());
                    email.setDefaultToken(defaultTokenValue.equals(emailToken));
                    email.setEmail(emailToken);
                    email.setStatus(P2PTokenStatus.STATUS);
                    // An email that matches the default is PRIMARY and every other email is
                    // SECONDARY.
                    email.setType(defaultTokenValue.equals(emailToken) ? EmailType.PRIMARY : EmailType.SECONDARY);

                    contact.addEmailToken(email);
                    break;
                case PHONE_TOKEN:
                    // The number is formatted before both the default comparison and storage, so
                    // the stored number is the formatted form.
                    String phoneToken = ContactUtils.formatPhoneNumber(entry.getTokenContactInfo());
                    P2PPhoneToken mobileToken = new P2PPhoneToken();
                    mobileToken.setId(entry.getTokenContactId());
                    mobileToken.setDefaultToken(defaultPhoneValue.equals(phoneToken));
                    mobileToken.setPhoneNumber(phoneToken);
                    mobileToken.setStatus(P2PTokenStatus.STATUS);
                    // Every phone token is stored as MOBILE, whatever the entry holds.
                    mobileToken.setType(P2PPhoneNumberType.MOBILE);

                    contact.addPhoneToken(mobileToken);
                    break;
                // Entries of any other type are skipped.
                default:
                    break;
            }
        }
    }


    public final ContactDataContainer getContact() {
        return contact;
    }
}
