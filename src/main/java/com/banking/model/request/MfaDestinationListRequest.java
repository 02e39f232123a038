/*
 * Serializes a list of MFA destinations into an AuthToken XML document. It keeps the URL, headers
 * and MfaDestinationsParser of MfaDestinationRequest and replaces only its single
 * chosen-destination body. The payload must be a MessageListRequest whose messages are
 * TransferRequest objects, and each one becomes an availableDestinations element under mfaInfo.
 * Serializer errors are logged and rethrown to the caller.
 */
package com.banking.model.request;

import android.util.Xml;

import com.ifs.banking.fiid5399.R;

import java.io.IOException;
import java.io.StringWriter;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.banking.model.datacontainer.account.TransferRequest;
import com.banking.model.request2.MessageListRequest;
import com.banking.utils.AppUtils;

public final class MfaDestinationListRequest extends MfaDestinationRequest {

    /**
     * These element names are used in both the open and close calls, so keeping them as constants
     * keeps each pair matched.
     */
    private static final String MFA_INFO = "mfaInfo";
    private static final String AVAILABLE_DESTINATIONS = "availableDestinations";

    @Override
    public final String getBody() throws IOException {
        MessageListRequest messageListRequest = (MessageListRequest) this.payload;
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();

        try {
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", true); //$NON-NLS-1$
            serializer.startTag(null, "AuthToken");
            // Prefix bindings differ from the parent body: here ns2 is the notification namespace
            // (ns3 there), and every destination child below uses the ns2 prefix.
            serializer.attribute(null, "xmlns", AppUtils.getStringForId(R.string.mfa_url_authToken)); //$NON-NLS-1$
            serializer.attribute(null, "xmlns:ns2", AppUtils.getStringForId(R.string.mfa_url_notification)); //$NON-NLS-1$
            serializer.attribute(null, "xmlns:ns3", AppUtils.getStringForId(R.string.mfa_url_fiCustomer)); //$NON-NLS-1$
            serializer.attribute(null, "xmlns:ns4", AppUtils.getStringForId(R.string.mfa_url_common)); //$NON-NLS-1$
            List<TransferRequest> requestList = messageListRequest.getMessages();

            serializer.startTag(null, MFA_INFO);

            // An empty message list yields an empty mfaInfo element.
            for (TransferRequest transferRequest : requestList) {
                serializer.startTag(null, AVAILABLE_DESTINATIONS);
                // Each TransferRequest getter fills one destination field: remark goes to
                // telephoneCountryCode, targetId to contactInfo, channel to nickname and reference
                // to protocol.
                serializer.startTag(null, "ns2:telephoneCountryCode");
                serializer.text(transferRequest.getRemark());
                serializer.endTag(null, "ns2:telephoneCountryCode");
                serializer.startTag(null, "ns2:contactInfo");
                serializer.text(transferRequest.getTargetId());
                serializer.endTag(null, "ns2:contactInfo");
                serializer.startTag(null, "ns2:nickname");
                serializer.text(transferRequest.getChannel());
                serializer.endTag(null, "ns2:nickname");
                serializer.startTag(null, "ns2:protocol");
                serializer.text(transferRequest.getReference());
                serializer.endTag(null, "ns2:protocol");
                serializer.startTag(null, "ns2:activated");
                // Appending an empty string turns the boolean into the text true or false.
                serializer.text(transferRequest.isScheduled() + "");
                serializer.endTag(null, "ns2:activated");
                serializer.startTag(null, "ns2:default");
                serializer.text(transferRequest.isUrgent() + "");
                serializer.endTag(null, "ns2:default");
                // The id element is written only when getSourceId() is non-null, so destinations
                // without one are sent with no id.
                if (transferRequest.getSourceId() != null) {
                    serializer.startTag(null, "ns2:id");
                    serializer.text(transferRequest.getSourceId() + "");
                    serializer.endTag(null, "ns2:id");
                }
                serializer.endTag(null, AVAILABLE_DESTINATIONS);
            }

            serializer.endTag(null, MFA_INFO);

            serializer.endTag(null, "AuthToken");
            serializer.endDocument();
        } catch (IOException e) {
            AppUtils.logError("SchedulePaymentRequest :getPostXmlData()", "IOException:" + e.getMessage());
            // Rethrowing after the log means the caller sees the IOException rather than a partial
            // body.
            throw e;
        }
        return writer.toString();
    }

}
