/*
 * Builds a list of approved destination accounts from an XML response and stores it in the session
 * when the document ends. A new ApprovedItems list is made at document start. Each Account element
 * opens a fresh CustomerProfile that its child elements fill. The closing Account tag appends that
 * profile, so the children must close before their Account does.
 */
package com.banking.model.parser;

import org.xml.sax.Attributes;

import com.banking.cache.SessionState;
import com.banking.model.datacontainer.ApprovedItems;
import com.banking.model.datacontainer.AccountItem.CustomerProfile;
import com.banking.utils.AppUtils;

/**
 * Response Parser that will handle listing of approved destinations accounts
 *
 */
public final class AccountListParser extends XmlResponseHandler {

    /**
     * Collects every profile finished in the current document; it is replaced at each document
     * start.
     */
    private ApprovedItems accountList;
    private CustomerProfile accountInfo;

    @Override
    public void onStartElement(String uri, String localName, String name, Attributes attributes) {
        // The comparison ignores case, so "account" or "ACCOUNT" also opens a new record.
        if (localName.equalsIgnoreCase("Account")) {
            accountInfo = new CustomerProfile();
        }
    }

    @Override
    public void onEndElement(String uri, String localName, String name) {

        String value = getText();

        AppUtils.logError(localName,value);
        if (localName.equalsIgnoreCase("id")) {
            accountInfo.setName(value);
        }        
        else if (localName.equalsIgnoreCase("default")) {
            // Boolean.parseBoolean gives true only for "true" in any case; any other text, or
            // null, gives false.
            accountInfo.setActive(Boolean.parseBoolean(value));
        }

        else if (localName.equalsIgnoreCase("nickName")) {
            accountInfo.setHolderName(value);
        }
        else if (localName.equalsIgnoreCase("routingNumber")) {
            accountInfo.setHolderTaxId(value);
        }
        else if (localName.equalsIgnoreCase("accountNumber")) {
            accountInfo.setAddress(value);
        }
        else if (localName.equalsIgnoreCase("Account")) {
            // The same profile object has been filled up to this point, and a new one is made only
            // at the next opening Account tag.
            accountList.addItem(accountInfo);
        }
        else if (localName.equalsIgnoreCase("status") ) {
            accountInfo.setPhone(value);
        }
    }

    @Override
    public void onStartDocument() {
        super.onStartDocument();
        accountList = new ApprovedItems();       
    }

    @Override
    public void onEndDocument() {
        super.onEndDocument();
        // Hands the finished list to the shared SessionState singleton.
        SessionState.getInstance().putObject(accountList);
    }

}
