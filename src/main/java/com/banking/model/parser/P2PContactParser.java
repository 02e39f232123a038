/*
 * Fills one ContactDataContainer from closing tags, with nested blocks for an address, account,
 * email and phone tokens, and a last paid amount. An opening block tag creates its holder. While a
 * holder is set, closing tags go to the matching base-class helper until the block's own closing
 * tag attaches the holder to the contact: tokens are added, and the address and amount are set.
 * The parser runs standalone through the document callbacks and onEndElement, or is driven by
 * P2PContactListParser, which forwards start tags and calls parseContactField with its own text.
 */
package com.banking.model.parser;

import com.banking.cache.SessionState;
import com.banking.model.datacontainer.BaseContainer;
import com.banking.model.datacontainer.p2p.AccountToken;
import com.banking.model.datacontainer.p2p.Address;
import com.banking.model.datacontainer.p2p.CommonObject;
import com.banking.model.datacontainer.p2p.ContactDataContainer;
import com.banking.model.datacontainer.p2p.ContactStatus;
import com.banking.model.datacontainer.p2p.EmailToken;
import com.banking.model.datacontainer.p2p.P2PMoney;
import com.banking.model.datacontainer.p2p.P2PPhoneToken;
import com.banking.model.datacontainer.p2p.ServiceErrorAware;
import com.banking.utils.AppUtils;

import java.text.ParseException;

import org.xml.sax.Attributes;

public final class P2PContactParser extends P2PBaseParser {
    protected ContactDataContainer contact;
    /**
     * Block holders; a non-null value means that block is open, and it is reset to null when the
     * block closes.
     */
    protected com.banking.model.datacontainer.p2p.Address address;
    protected AccountToken accountToken;
    protected EmailToken emailToken;
    protected P2PPhoneToken phoneToken;
    protected P2PMoney lastPaidAmount;

    @Override
    public final void onStartElement(String uri, String localName, String qName,
			Attributes attributes) {
		// Names are compared ignoring case, so both "address" and "Address" open an address block.
		if (localName.equalsIgnoreCase("Address")) {
			address = new Address();
		} else if (localName.equalsIgnoreCase("P2PAccountToken")) {
			accountToken = new AccountToken();
		} else if (localName.equalsIgnoreCase("P2PEmailToken")) {
			emailToken = new EmailToken();
		} else if (localName.equalsIgnoreCase("P2PPhoneToken")) {
			phoneToken = new P2PPhoneToken();
		} else if (localName.equalsIgnoreCase("lastPaidAmount")) {
			lastPaidAmount = new P2PMoney();
		}
	}

    @Override
    public final void onEndElement(String uri, String tag, String qName) {
        String data = getText();
        // Every closing tag is written to the error log under a debug label.
        AppUtils.logError("P2P DEBUG CONTACT", tag);
        if (!parseErrorField(tag, data, (ServiceErrorAware) contact)) {
            try {
                // Only a ParseException from a bad lastPaidDate is caught here; a
                // NumberFormatException from an amount is not caught and leaves this method.
                parseContactField(tag, data);
            } catch (final ParseException e) {
                AppUtils.logError(getClass().getName(), e.getMessage());
            }
        }
    }

    @Override
    public final void onStartDocument() {
        contact = new ContactDataContainer();
    }

    @Override
    public final void onEndDocument() {
        // The list parser does not call this method, so nested contacts reach SessionState through
        // the list instead.
        SessionState.getInstance().putObject(contact);
    }

    public final void parseContactField(String tag, String data) throws ParseException{
        if (contact != null) {
            // Holders are checked in this order, so at most one block receives a tag; repeated
            // token elements each add a new token to the contact.
            if (address != null) {
                if (tag.equalsIgnoreCase("address")) {
                    contact.setAddress(address);
                    address = null;
                } else {
                    parseAddress(tag, data, address);
                }
            } else if (accountToken != null) {
                if (tag.equalsIgnoreCase("P2PAccountToken")) {
                    contact.addAccountToken(accountToken);
                    accountToken = null;
                } else {
                    parseAccountToken(tag, data, accountToken);
                }
            } else if (emailToken != null) {
                if (tag.equalsIgnoreCase("P2PEmailToken")) {
                    contact.addEmailToken(emailToken);
                    emailToken = null;
                } else {
                    parseEmailToken(tag, data, emailToken);
                }
            } else if (phoneToken != null) {
                if (tag.equalsIgnoreCase("P2PPhoneToken")) {
                    contact.addPhoneToken(phoneToken);
                    phoneToken = null;
                } else {
                    parsePhoneToken(tag, data, phoneToken);
                }
            } else if (lastPaidAmount != null) {
                if (tag.equalsIgnoreCase("lastPaidAmount")) {
                    contact.setLastPaidAmount(lastPaidAmount);
                    lastPaidAmount = null;
                } else {
                    parseMoney(tag, data, lastPaidAmount);
                }
            } else if (!parseEntityBase(tag, data, (CommonObject) contact)) {
                if (tag.equalsIgnoreCase("firstName")) {
                    contact.setFirstName(data);
                } else if (tag.equalsIgnoreCase("lastName")) {
                    contact.setLastName(data);
                } else if (tag.equalsIgnoreCase("fullName")) {
                    contact.setFullName(data);
                } else if (tag.equalsIgnoreCase("nickname")) {
                    contact.setNickname(data);
                } else if (tag.equalsIgnoreCase("status")) {
                    contact.setStatus(ContactStatus.fromString(data));
                } else if (tag.equalsIgnoreCase("lastPaidDate")) {
                    // lastPaidDate must be in MM-dd-yyyy form; other text throws ParseException to
                    // the caller.
                    contact.setLastPaidDate(parseDate(data));                           
                } else {
                    logUnknownField("P2PContactParser.parseP2PContact", tag,
                            data);
                }
            }
        }

    }

    @Override
    public final BaseContainer getData() {
        return contact;
    }

}
