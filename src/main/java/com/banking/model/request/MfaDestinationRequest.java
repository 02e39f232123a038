/*
 * Sends the chosen MFA destination as an AuthToken XML body to the retrieve_init_oob_v4 URL,
 * formatted with the fiid string. It uses the state-handle headers from StateHandleRequest, and
 * responses go to MfaDestinationsParser. createResponse and getUrl are final, so a subclass such
 * as MfaDestinationListRequest can change only the body.
 */
package com.banking.model.request;

import android.util.Xml;

import com.ifs.banking.fiid5399.R;

import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

import com.banking.model.parser.MfaDestinationsParser;
import com.banking.model.parser.ResponseHandler;
import com.banking.model.request2.MessageRequest;
import com.banking.utils.AppUtils;

public class MfaDestinationRequest extends StateHandleRequest {
    public MfaDestinationRequest() {
        // Method code 1 is inherited by MfaDestinationListRequest, which declares no constructor
        // of its own.
        setMethod(1);
    }

    @Override
    public final ResponseHandler createResponse(String responseData) {
        return new MfaDestinationsParser();
    }

    @Override
    public String getBody() throws IOException {
        // The payload must be a MessageRequest, and its recipient is the only value the body takes
        // from it.
        MessageRequest messageRequest = (MessageRequest) this.payload;
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();

        try {
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", true); //$NON-NLS-1$
            serializer.startTag(null, "AuthToken");
            serializer.attribute(null, "xmlns:ns2", AppUtils.getStringForId(R.string.mfa_url_common)); //$NON-NLS-1$
            serializer.attribute(null, "xmlns", AppUtils.getStringForId(R.string.mfa_url_authToken)); //$NON-NLS-1$
            serializer.attribute(null, "xmlns:ns4", AppUtils.getStringForId(R.string.mfa_url_fiCustomer)); //$NON-NLS-1$
            serializer.attribute(null, "xmlns:ns3", AppUtils.getStringForId(R.string.mfa_url_notification)); //$NON-NLS-1$
            serializer.startTag(null, "mfaInfo");
            serializer.startTag(null, "chosenDestination");
            // The ns3 prefix is bound to the notification namespace by the attributes above.
            serializer.startTag(null, "ns3:id");
            serializer.text(messageRequest.getRecipient());
            serializer.endTag(null, "ns3:id");
            serializer.endTag(null, "chosenDestination");
            serializer.startTag(null, "computerPrivate");
            // computerPrivate is always sent as true, and no payload field controls it.
            serializer.text("true");
            serializer.endTag(null, "computerPrivate");
            serializer.endTag(null, "mfaInfo");
            serializer.endTag(null, "AuthToken");
            serializer.endDocument();
        } catch (IOException e) {
            AppUtils.logError("SchedulePaymentRequest :getPostXmlData()", "IOException:" + e.getMessage());
            // Logged and then rethrown, so callers get the IOException instead of a partial body.
            throw e;
        }
        return writer.toString();
    }

    @Override
    public final String getUrl() {
        String url = AppUtils.getFormattedString(R.string.retrieve_init_oob_v4,
                new Object[]{AppUtils.getStringForId(R.string.fiid)});
        return baseUrl + url;
    }
}
