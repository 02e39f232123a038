/*
 * Turns a P2PContactRequest payload into a P2PContact XML document and posts it to
 * p2p_contact_post_url, formatted from the payload's account number and selected token; replies
 * are parsed by P2PContactParser. getBody writes the contact id hook, the required names, the
 * optional nickname and address, and then the account, email and phone tokens, each starting with
 * the optional id hook. Both hooks write nothing here, so this class sends no ids, while
 * P2pContactIdPostRequest overrides them. An IOException yields a null body, and missing names
 * throw IllegalArgumentException.
 */
package com.banking.model.request;

import android.util.Xml;

import com.ifs.banking.fiid5399.R;

import java.io.IOException;
import java.io.StringWriter;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.banking.model.datacontainer.p2p.AccountToken;
import com.banking.model.datacontainer.p2p.Address;
import com.banking.model.datacontainer.p2p.ContactDataContainer;
import com.banking.model.datacontainer.p2p.EmailToken;
import com.banking.model.datacontainer.p2p.P2PPhoneToken;
import com.banking.model.parser.P2PContactParser;
import com.banking.model.parser.ResponseHandler;
import com.banking.model.request2.P2PContactRequest;
import com.banking.utils.AppUtils;

public class P2pContactPostRequest extends P2PBaseRequest {

    public P2pContactPostRequest() {
        // Method code 1 can be replaced by a subclass constructor, as P2pContactIdPostRequest does
        // with 4.
        setMethod(1);
    }

    @Override
    public final String getBody() {
        P2PContactRequest p2pContactRequest = (P2PContactRequest) this.payload;
        ContactDataContainer contact = p2pContactRequest.getContact();
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        // The auth URL resource becomes the default xmlns of the root element.
        String authUrl = AppUtils.getStringForId(R.string.p2p_payment_auth_url);

        try {
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", true);
            serializer.startTag(null, "P2PContact");
            serializer.attribute(null, "xmlns", authUrl);

            // The id hook runs before name validation, so a subclass that requires an id rejects a
            // contact lacking one before its names are checked.
            writeContactId(serializer, contact.getId());

            String firstName = contact.getFirstName();
            String lastName = contact.getLastName();
            String nickname = contact.getNickname();

            // Both names are required; a contact with only one is rejected with
            // IllegalArgumentException, which the IOException catch below does not intercept.
            if (!isNullOrEmpty(firstName) && !isNullOrEmpty(lastName)) {
                serializer.startTag(null, "firstName");
                serializer.text(firstName);
                serializer.endTag(null, "firstName");
                serializer.startTag(null, "lastName");
                serializer.text(lastName);
                serializer.endTag(null, "lastName");
            } else {
                throw new IllegalArgumentException("Contact must have first and last name");
            }

            // The nickname element is left out entirely when isNullOrEmpty reports it absent.
            if (!isNullOrEmpty(nickname)) {
                serializer.startTag(null, "nickname");
                serializer.text(nickname);
                serializer.endTag(null, "nickname");
            }


            Address address = contact.getAddress();
            // A null address skips the whole element, but a non-null address always yields an
            // address element, even when every part is omitted.
            if (address != null) {
                serializer.startTag(null, "address");
                String address1 = address.getAddress1();
                // Each address part follows the same rule: it is written only when isNullOrEmpty
                // returns false, in the fixed order address1, address2, address3, city, state,
                // country, postalCode.
                if (!isNullOrEmpty(address1)) {
                    serializer.startTag(null, "address1");
                    serializer.text(address1);
                    serializer.endTag(null, "address1");
                }
                String address2 = address.getAddress2();
                if (!isNullOrEmpty(address2)) {
                    serializer.startTag(null, "address2");
                    serializer.text(address2);
                    serializer.endTag(null, "address2");
                }
                String address3 = address.getAddress3();
                if (!isNullOrEmpty(address3)) {
                    serializer.startTag(null, "address3");
                    serializer.text(address3);
                    serializer.endTag(null, "address3");
                }
                String city = address.getCity();
                if (!isNullOrEmpty(city)) {
                    serializer.startTag(null, "city");
                    serializer.text(city);
                    serializer.endTag(null, "city");
                }
                String state = address.getState();
                if (!isNullOrEmpty(state)) {
                    serializer.startTag(null, "state");
                    serializer.text(state);
                    serializer.endTag(null, "state");
                }
                String country = address.getCountry();
                if (!isNullOrEmpty(country)) {
                    serializer.startTag(null, "country");
                    serializer.text(country);
                    serializer.endTag(null, "country");
                }
                String postalCode = address.getPostalCode();
                if (!isNullOrEmpty(postalCode)) {
                    serializer.startTag(null, "postalCode");
                    serializer.text(postalCode);
                    serializer.endTag(null, "postalCode");
                }
                serializer.endTag(null, "address");
            }

            List<AccountToken> accountTokens = contact.getAccountTokens();
            // An empty list writes no P2PAccountToken elements; the account and routing numbers
            // are written without a presence check.
            for (AccountToken accountToken : accountTokens) {
                serializer.startTag(null, "P2PAccountToken");

                // The hook writes nothing in this class; in P2pContactIdPostRequest it emits the
                // id as the token's first child.
                writeOptionalContactId(serializer, accountToken.getId());

                serializer.startTag(null, "accountNumber");
                serializer.text(accountToken.getAccountNumber());
                serializer.endTag(null, "accountNumber");
                serializer.startTag(null, "routingNumber");
                serializer.text(accountToken.getRoutingNumber());
                serializer.endTag(null, "routingNumber");
                serializer.endTag(null, "P2PAccountToken");
            }

            List<EmailToken> emailTokens = contact.getEmailTokens();
            for (EmailToken emailToken : emailTokens) {
                serializer.startTag(null, "P2PEmailToken");

                writeOptionalContactId(serializer, emailToken.getId());

                serializer.startTag(null, "email");
                serializer.text(emailToken.getEmail());
                serializer.endTag(null, "email");
                serializer.startTag(null, "type");
                // The email type is written through getKey(), whereas the phone type below uses
                // getName().
                serializer.text(emailToken.getType().getKey());
                serializer.endTag(null, "type");
                serializer.endTag(null, "P2PEmailToken");
            }

            List<P2PPhoneToken> phoneTokens = contact.getPhoneTokens();
            for (P2PPhoneToken phoneToken : phoneTokens) {
                serializer.startTag(null, "P2PPhoneToken");

                writeOptionalContactId(serializer, phoneToken.getId());

                serializer.startTag(null, "phoneNumber");
                serializer.text(phoneToken.getPhoneNumber());
                serializer.endTag(null, "phoneNumber");
                serializer.startTag(null, "type");
                serializer.text(phoneToken.getType().getName());
                serializer.endTag(null, "type");
                serializer.endTag(null, "P2PPhoneToken");
            }

            serializer.endTag(null, "P2PContact");

            serializer.endDocument();
        } catch (IOException e) {
            AppUtils.logError("P2PContactPostRequest", "XML Write :" + e.getMessage());
            // On a serializer IOException the error is logged and the body is null, unlike the MFA
            // requests, which rethrow.
            return null;
        }

        return writer.toString();
    }

    /**
     * Hook for the contact's own id, called once before the names are written; the base version
     * writes nothing.
     */
    protected void writeContactId(XmlSerializer serializer, String id) throws IOException {
        // no-op
    }

    /**
     * Hook for each token's id, called at the start of every account, email and phone token; the
     * base version writes nothing.
     */
    protected void writeOptionalContactId(XmlSerializer serializer, String id) throws IOException {
        // no-op
    }

    @Override
    public final String getUrl() {
        // The payload must be a P2PContactRequest, and getAccountNumber() and getSelectedToken()
        // fill the pattern's placeholders in that order.
        P2PContactRequest request = (P2PContactRequest) this.payload;
        String url = AppUtils.getFormattedString(R.string.p2p_contact_post_url,
                new Object[]{request.getAccountNumber(), request.getSelectedToken()});
        return baseUrl + url;
    }

    @Override
    public final ResponseHandler createResponse(String responseData) {
        return new P2PContactParser();
    }

}
