package com.banking.model.request;

import android.util.Xml;

import com.banking.cache.SessionState;
import com.banking.model.request2.PayeeRequest;
import com.banking.model.parser.RegistrationStatusHandler;
import com.banking.model.parser.ResponseHandler;
import com.banking.oauth.OAuthException;
import com.banking.utils.AppUtils;
import com.ifs.banking.fiid5399.R;
import com.velvevel.VaultException;

import java.io.IOException;
import java.io.StringWriter;
import java.net.UnknownHostException;
import java.util.Map;

import org.xmlpull.v1.XmlSerializer;

/**
 * Accepts the RDC registration.
 */
public final class RdcRegistrationRequest extends OAuthSignedRequest
{

    public RdcRegistrationRequest()
    {
        setMethod(4);
    }

    /*
     * This method will provide the xml data which will be used as the request body
     */
    @Override
    public String getBody() throws IOException
    {
        /* The XmlSerializer interface for serializing data into XML document. */
        XmlSerializer serializer = Xml.newSerializer();

        /* Out put data to this Stream Writer */
        StringWriter writer = new StringWriter();

        String ns1 = AppUtils.getStringForId(R.string.rdc_auth_url_1);
        String ns2 = AppUtils.getStringForId(R.string.rdc_auth_url_2);
        try
        {
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", true);
            /* Start the root tag <img:Registration> */
            serializer.startTag(null, "img:Registration");
            /* Set the attributes of the root tag, this will end up looking like:
             * <img:Registration xmlns:dc="NS1" xmlns:img="NS2"> */
            serializer.attribute(null, "xmlns:dc", ns1);
            serializer.attribute(null, "xmlns:img", ns2);

            /* <registrationStatus>OK</registrationStatus> */
            serializer.startTag(null, "registrationStatus");
            // The status is always "OK"; the payload has no effect on the body.
            serializer.text("OK");
            serializer.endTag(null, "registrationStatus");

            /** Finish the root tag </img:Registration> */
            serializer.endTag(null, "img:Registration");
            serializer.endDocument();
        }
        catch (IOException e)
        {
            AppUtils.logError("RDCAcceptRegistrationRequest :getPostXmlData()", "IOException:"+ e.getMessage());
            // Logged and rethrown, so a failed write never produces a partial body.
            throw e;
        }
        return writer.toString();
    }

    /*
     * This method will return the parser for the response
     */
    @Override
    public ResponseHandler createResponse(String contentType)
    {
        return new RegistrationStatusHandler();
    }

    /*
     * Provides the request url built from the fiid and return the complete url
     */
    @Override
    public String getUrl()
    {
        String fiid = AppUtils.getStringForId(R.string.fiid);
        // The fiid and the session base URL fill the placeholders, and this request's baseUrl is
        // prepended.
        String value = AppUtils.getFormattedString(R.string.rdc_registration_url, fiid, SessionState.getInstance().getBaseUrl());
        return baseUrl + value;
    }

    /**
     * Get the http headers
     *
     * @return a Map of key/value pairs for the http headers
     * @throws OAuthException
     */
    @Override
    public Map getHeaders() throws OAuthException, VaultException, UnknownHostException
    {
        Map headers = super.getHeaders();

        // The payload must be a PayeeRequest. Its payee value becomes the RDC session id header,
        // added only when non-empty.
        String value = ((PayeeRequest) payload).getPayee();
        if(value != null && value.length() > 0)
        {
            headers.put(AppUtils.getStringForId(R.string.rdc_session_id), value);
        }
        return headers;
    }


}
