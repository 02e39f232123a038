/*
 * Fills a UserDataContainer for one user from SAX events. Start tags named address, emailAddress,
 * phoneNumber and userAction open a nested object. End tags then go to the matching base-class
 * helper until the block's own end tag hands the object to user and clears the field. Remaining
 * end tags try parseEntityBase first and then the user field names. onStartDocument must create
 * user first, and onEndDocument puts it into SessionState.
 */
package com.banking.model.parser;

import com.banking.model.datacontainer.BaseContainer;
import com.banking.model.datacontainer.p2p.Address;
import com.banking.model.datacontainer.p2p.ContactChannel;
import com.banking.model.datacontainer.p2p.EmailAddress;
import com.banking.model.datacontainer.p2p.P2PPhoneNumber;
import com.banking.model.datacontainer.p2p.P2PUserAction;
import com.banking.model.datacontainer.p2p.UserDataContainer;
import com.banking.model.datacontainer.p2p.UserRegistrationStatus;
import com.banking.model.datacontainer.p2p.UserStatus;
import com.banking.cache.SessionState;
import com.banking.utils.AppUtils;

import org.xml.sax.Attributes;

/**
 * SAX Parser for P2P user storage container.
 */
public final class P2PUserParser extends P2PBaseParser {
    protected UserDataContainer user;
    /**
     * Each of these four fields is non-null only inside its block, and the end-tag branches test
     * them in declaration order.
     */
    protected Address address;
    protected EmailAddress emailAddress;
    protected P2PPhoneNumber phoneNumber;
    protected P2PUserAction userAction;

    @Override
    public void onStartElement(String namespaceURI, String lname, String qname, Attributes attrs) {
        // A repeated start tag replaces the open object of that kind, dropping anything parsed
        // into it but not yet attached.
        if (lname.equalsIgnoreCase("address")) {
            address = new Address();
        } else if (lname.equalsIgnoreCase("emailAddress")) {
            emailAddress = new EmailAddress();
        } else if (lname.equalsIgnoreCase("phoneNumber")) {
            phoneNumber = new P2PPhoneNumber();
        } else if (lname.equalsIgnoreCase("userAction")) {
            userAction = new P2PUserAction();
        }
    }

    @Override
    public void onEndElement(String namespaceURI, String lname, String qname) {
        String text = getText();

        AppUtils.logError("P2P DEBUG USER", lname);

        try {
            if (address != null) {
                if (lname.equalsIgnoreCase("address")) {
                    user.setAddress(address);
                    address = null;
                } else {
                    this.parseAddress(lname, text, address);
                }
            } else if (emailAddress != null) {
                // emailAddress and phoneNumber blocks go through add methods, with one call per
                // closed block, while address and userAction use setters.
                if (lname.equalsIgnoreCase("emailAddress")) {
                    user.addEmailAddress(emailAddress);
                    emailAddress = null;
                } else {
                    this.parseEmailAddress(lname, text, emailAddress);
                }
            } else if (phoneNumber != null) {
                if (lname.equalsIgnoreCase("phoneNumber")) {
                    user.addPhoneNumber(phoneNumber);
                    phoneNumber = null;
                } else {
                    this.parsePhoneNumber(lname, text, phoneNumber);
                }
            } else if (userAction != null) {
                if (lname.equalsIgnoreCase("userAction")) {
                    user.setUserAction(userAction);
                    userAction = null;
                } else {
                    this.parseUserActionCounts(lname, text, userAction);
                }
            } else {
                // Only tags that parseEntityBase does not handle reach the names below.
                if (!parseEntityBase(lname, text, user)) {
                    if (lname.equalsIgnoreCase("sessionId")) {
                        user.setSessionId(text);
                    } else if (lname.equalsIgnoreCase("ifsFiId")) {
                        user.setIfsFiid(text);
                    } else if (lname.equalsIgnoreCase("ifsUID")) {
                        user.setIfsUid(text);
                    } else if (lname.equalsIgnoreCase("firstName")) {
                        user.setFirstName(text);
                    } else if (lname.equalsIgnoreCase("middleName")) {
                        user.setMiddleName(text);
                    } else if (lname.equalsIgnoreCase("lastName")) {
                        user.setLastName(text);
                    } else if (lname.equalsIgnoreCase("suffix")) {
                        user.setSuffix(text);
                    } else if (lname.equalsIgnoreCase("status")) {
                        // Whatever a converter such as UserStatus.fromString throws is logged by
                        // the catch below, and that field is skipped.
                        user.setStatus(UserStatus.fromString(text));
                    } else if (lname.equalsIgnoreCase("mitigationOptions")) {
                        // mitigationOptions and userRegistrationStatus may repeat, and each
                        // occurrence makes its own add call.
                        user.addMitigationOption(ContactChannel.parse(text));
                    } else if (lname.equalsIgnoreCase("userRegistrationStatus")) {
                        user.addUserRegistrationStatus(UserRegistrationStatus.fromString(text));
                    } else {
                        logUnknownField("P2PUserParser.endElement", lname, text);
                    }
                }
            }
        } catch (Exception e) {
            // If onStartDocument has not run, user is null and the NullPointerException from a
            // setter is also logged here.
            AppUtils.logError(getClass().getName(), e.getMessage());
        }
    }

    @Override
    public void onStartDocument() {
        // A new container is created for every document, so nothing carries over from an earlier
        // user parse.
        user = new UserDataContainer();
    }

    @Override
    public void onEndDocument() {
        SessionState.getInstance().putObject(user);
    }

    @Override
    public BaseContainer getData() {
        return user;
    }
}
