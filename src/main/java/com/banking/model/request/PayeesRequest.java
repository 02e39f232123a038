/*
 * Queries active payees with a fixed XML body that never depends on a payload. The URL is a fixed
 * resource path appended to the inherited baseUrl, and PayeeHandler reads the reply.
 */
package com.banking.model.request;

import android.util.Xml;

import com.banking.model.parser.PayeeHandler;
import com.banking.model.parser.ResponseHandler;
import com.banking.utils.AppUtils;
import com.ifs.banking.fiid5399.R;

import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

public final class PayeesRequest extends BillPayRequest {

    public PayeesRequest()
    {
        setMethod(1);
    }

    @Override
    public String getUrl()
    {
        String path = AppUtils.getStringForId(R.string.payees_url);
        return baseUrl + path;
    }

    @Override
    public ResponseHandler createResponse(String contentType)
    {
        return new PayeeHandler();
    }

    /**
     * Get the POST xml body
     *
     * @return the xml output string
     * @throws java.io.IOException when there is an error writing the xml
     */
    @Override
    public String getBody() throws IOException
    {
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        String ns = AppUtils.getStringForId(R.string.bill_payment_auth_url_1);
        try
        {
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", true);
            // After the XML declaration the body is PayeeQuery with the namespace attribute,
            // holding filter, holding status with text ACTIVE, so only payees with ACTIVE status
            // are asked for.
            serializer.startTag(null, "PayeeQuery");
            serializer.attribute(null, "xmlns", ns);
            serializer.startTag(null, "filter");
            serializer.startTag(null, "status");
            serializer.text("ACTIVE");
            serializer.endTag(null, "status");
            serializer.endTag(null, "filter");
            serializer.endTag(null, "PayeeQuery");
            serializer.endDocument();
        }
        catch (IOException e)
        {
            AppUtils.logError("SchedulePaymentRequest :getPostXmlData()", "IOException:"+ e.getMessage());
            // Logging then rethrowing passes the failure to the caller, unlike
            // P2PPaymentRequest.getBody, which returns null on IOException.
            throw e;
        }
        // The writer holds the whole document in memory, and its text is read only after
        // endDocument, so the output is complete.
        return writer.toString();
    }

}
