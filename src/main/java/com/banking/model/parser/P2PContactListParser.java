/*
 * Collects contacts and pagination from a contact list response. Each P2PContact element is
 * delegated to a nested P2PContactParser, and the resulting container is added when that element
 * closes. A Pagination block outside any contact is gathered into a P2PPagination and attached on
 * its closing tag, while errors go through the base-class handling. onStartDocument reuses a
 * ContactsDataContainer found in SessionState under that class name when one exists, so new
 * contacts are added to it rather than to a fresh list, and onEndDocument puts the list back.
 */
package com.banking.model.parser;

import com.banking.cache.SessionState;
import com.banking.model.datacontainer.BaseContainer;
import com.banking.model.datacontainer.p2p.ContactDataContainer;
import com.banking.model.datacontainer.p2p.ContactsDataContainer;
import com.banking.model.datacontainer.p2p.P2PPagination;
import com.banking.utils.AppUtils;

import org.xml.sax.Attributes;

public final class P2PContactListParser extends P2PBaseParser {
    protected ContactsDataContainer contactList;
    protected P2PContactParser contactParser;
    protected P2PPagination pagination;

    @Override
    public final void onStartElement(String uri, String tag, String qName,
            Attributes attributes) {
        // Contact tags are tested before Pagination, so a Pagination tag inside a contact is
        // forwarded to the contact parser instead of starting list pagination.
        if (!beginError(tag)) {
            if (tag.equalsIgnoreCase("P2PContact")) {
                contactParser = new P2PContactParser();
                contactParser.onStartDocument();
            } else if (contactParser != null) {
                contactParser.onStartElement(uri, tag, qName, attributes);
            } else if (tag.equalsIgnoreCase("Pagination")) {
                pagination = new P2PPagination();
            }
        }
    }

    @Override
    public final void onEndElement(String uri, String tag, String qName) {
        String data = getText();
        if (!parseErrorField(tag, data, contactList)) {
            try {
                if (contactParser != null) {
                    if (tag.equalsIgnoreCase("P2PContact")) {
                        final ContactDataContainer contact = (ContactDataContainer) contactParser
                                .getData();
                        contactList.addContact(contact);
                        contactParser = null;
                    } else {
                        contactParser.parseContactField(tag, data);
                    }
                } else if (pagination != null) {
                    if (tag.equalsIgnoreCase("Pagination")) {
                        contactList.setPagination(pagination);
                        pagination = null;
                    } else {
                        parsePagination(tag, data, pagination);
                    }
                }
            } catch (final Exception e) {
                AppUtils.logError(getClass().getName(), e.getMessage());
            }
        }
    }

    @Override
    public final void onStartDocument() {
    	contactList = (ContactsDataContainer)SessionState.getInstance().getObject(ContactsDataContainer.class.getName());
    	if(contactList == null){
    		contactList = new ContactsDataContainer();
    	}
    }

    @Override
    public final void onEndDocument() {
        SessionState.getInstance().putObject(contactList);
    }

    @Override
    public final BaseContainer getData() {
        return contactList;
    }
}
