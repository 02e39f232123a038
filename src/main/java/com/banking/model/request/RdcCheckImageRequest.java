/*
 * Submits a check image for deposit. getUrl formats rdc_image_process_url with the fiid, the
 * session base URL and the payload's amount. getBody wraps three payload fields in a CheckImage
 * XML document, and a DepositResponseHandler reads the reply. getHeaders adds a session-id header
 * to the OAuth-signed set when the payload carries one. getBody returns null instead of throwing
 * when serialization fails.
 */
package com.banking.model.request;

import android.util.Xml;

import com.banking.cache.SessionState;
import com.banking.model.parser.DepositResponseHandler;
import com.banking.model.parser.ResponseHandler;
import com.banking.model.request2.PaymentDetailsRequest;
import com.banking.oauth.OAuthException;
import com.banking.utils.AppUtils;
import com.ifs.banking.fiid5399.R;
import com.velvevel.VaultException;

import java.io.IOException;
import java.io.StringWriter;
import java.net.UnknownHostException;
import java.util.Map;

import org.xmlpull.v1.XmlSerializer;

public class RdcCheckImageRequest extends OAuthSignedRequest {
	
	public RdcCheckImageRequest()
	{
		setMethod(1);
	}

	@Override
	public final String getBody() {
		
		// payload must be a PaymentDetailsRequest. From account, to account and memo fill the
		// inner amount, image and rdcAccountValue elements; amount goes into the URL, and
		// frequency goes into the session header.
		PaymentDetailsRequest request = (PaymentDetailsRequest)payload;

		XmlSerializer xmlSerializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();

		String namespace1 = AppUtils.getStringForId(R.string.rdc_auth_url_1);
		String namespace2 = AppUtils.getStringForId(R.string.rdc_auth_url_2);

		try {
			xmlSerializer.setOutput(writer);
			xmlSerializer.startDocument("UTF-8", true);

			xmlSerializer.startTag(null, "img:CheckImage");
			xmlSerializer.attribute(null, "xmlns:dc", namespace1);
			xmlSerializer.attribute(null, "xmlns:img", namespace2);

			// The outer and inner elements are both named amount, which produces an amount element
			// nested inside another.
			xmlSerializer.startTag(null, "amount");

			xmlSerializer.startTag(null, "amount");
			xmlSerializer.text(request.getFromAccount());
			xmlSerializer.endTag(null, "amount");

			xmlSerializer.endTag(null, "amount");

			xmlSerializer.startTag(null, "image");
			xmlSerializer.text(request.getToAccount());
			xmlSerializer.endTag(null, "image");

			xmlSerializer.startTag(null, "rdcAccountValue");
			xmlSerializer.text(request.getMemo());
			xmlSerializer.endTag(null, "rdcAccountValue");

			xmlSerializer.endTag(null, "img:CheckImage");

			xmlSerializer.endDocument();

		} catch (IllegalArgumentException e) {

			return null;

		} catch (IllegalStateException e) {

			return null;

		} catch (IOException e) {

			return null;
		}

		return writer.toString();
	}

	@Override
	public final ResponseHandler createResponse(String contentType) {
		return new DepositResponseHandler();
	}
	
	@Override
	public final String getUrl() 
	{
		PaymentDetailsRequest request = (PaymentDetailsRequest)payload;
		String path = AppUtils.getFormattedString(R.string.rdc_image_process_url,
				AppUtils.getStringForId(R.string.fiid),
				SessionState.getInstance().getBaseUrl(),
				request.getAmount());
		return baseUrl + path;
	}
	
	@Override
	public Map getHeaders() throws OAuthException, VaultException, UnknownHostException 
	{
		Map map = super.getHeaders();
		PaymentDetailsRequest request = (PaymentDetailsRequest)payload;
		
		String sessionId = request.getFrequency();
		// The header is added only for a non-empty session id; a null or empty value leaves the
		// map as the parent built it.
		if(sessionId != null && sessionId.length() > 0)
			map.put(AppUtils.getStringForId(R.string.rdc_session_id), sessionId);
		
		return map;
	}	

}
