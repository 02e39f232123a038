/*
 * Requests an auth token. getUrl targets the retrieve_auth_token_v4 path formatted with the fiid
 * string, and getBody serializes the payload's credentials and optional activation key into an
 * AuthToken XML document. createResponse returns an MfaParser for the reply. getHeaders starts
 * from the StateHandleRequest header map and drops the state-handle header before the request is
 * sent.
 */
package com.banking.model.request;

import android.util.Xml;

import com.banking.model.parser.MfaParser;
import com.banking.model.parser.ResponseHandler;
import com.banking.model.request2.ContactNameRequest;
import com.banking.oauth.OAuthException;
import com.banking.utils.AppUtils;
import com.ifs.banking.fiid5399.R;
import com.velvevel.VaultException;

import java.io.IOException;
import java.io.StringWriter;
import java.net.UnknownHostException;
import java.util.Map;

import org.xmlpull.v1.XmlSerializer;

public final class AuthTokenRequest extends StateHandleRequest {

	public AuthTokenRequest() {
		setMethod(1);
	}
	
	@Override
	public final String getUrl() {
		String authTokenUrl = AppUtils.getFormattedString(R.string.retrieve_auth_token_v4, AppUtils.getStringForId(R.string.fiid));
	    return baseUrl + authTokenUrl;
	}
	
	@Override
	public final String getBody() throws IOException {
		
		// payload must be a ContactNameRequest: its first name fills loginId, its last name fills
		// password, and its nickname fills activationKey.
		ContactNameRequest request = (ContactNameRequest) payload;
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter stringWriter = new StringWriter();
		
		// The four namespace URIs come from string resources and are declared on the root element,
		// so the tns and cm prefixes used by the tags below resolve.
		String namespace1 = AppUtils.getStringForId(R.string.mfa_url_authToken);
		String namespace2 = AppUtils.getStringForId(R.string.mfa_url_common);
		String namespace3 = AppUtils.getStringForId(R.string.mfa_url_fiCustomer);
		String namespace4 = AppUtils.getStringForId(R.string.mfa_url_notification);
		
		try {
			serializer.setOutput(stringWriter);
			// Writes the XML declaration with UTF-8 encoding and standalone set to yes.
			serializer.startDocument("UTF-8", true);
			
		    serializer.startTag(null, "tns:AuthToken");
		    serializer.attribute(null, "xmlns:tns", namespace1);
		    serializer.attribute(null, "xmlns:cm", namespace2);
		    serializer.attribute(null, "xmlns:tns3",namespace3);
		    serializer.attribute(null, "xmlns:ns4",namespace4);
		    
		    serializer.startTag(null, "tns:requestChannel");
		    serializer.text("MOBILE_APP");
		    serializer.endTag(null, "tns:requestChannel");
		    
		    serializer.startTag(null, "tns:credential");
		    
		    serializer.startTag(null, "cm:loginId");
		    serializer.text(request.getFirstName());
		    serializer.endTag(null, "cm:loginId");
		    
		    serializer.startTag(null, "cm:password");
		    serializer.text(request.getLastName());
		    serializer.endTag(null, "cm:password");
		    
		    serializer.endTag(null, "tns:credential");
		    
		    serializer.startTag(null, "tns:mfaInfo");
		    
		    serializer.startTag(null, "tns:computerPrivate");
		    serializer.text("true");
		    serializer.endTag(null, "tns:computerPrivate");
		    
		    // activationKey is written only for a non-null nickname; with a null nickname, mfaInfo
		    // holds only computerPrivate.
		    if (request.getNickname() != null) {
		    serializer.startTag(null, "tns:activationKey");
		    serializer.text(request.getNickname());
		    serializer.endTag(null, "tns:activationKey");
		    }
		    
		    serializer.endTag(null, "tns:mfaInfo");
		    
		    serializer.endTag(null, "tns:AuthToken");
			serializer.endDocument();
		} catch (IOException e) {
			AppUtils.logError("SchedulePaymentRequest :getPostXmlData()","IOException:" + e.getMessage());
			// The exception is logged and then rethrown, so the caller sees the failure instead of
			// receiving a partial body.
			throw e;
		}
		return stringWriter.toString();
	}
	
	@Override
	public final ResponseHandler createResponse(String contentType) {
		return new MfaParser();
	}
	
	@Override
	public final Map getHeaders() throws OAuthException, VaultException, UnknownHostException {
		Map map = super.getHeaders();
		// The header name comes from the same resource the parent map uses; if the map has no such
		// entry, remove leaves it unchanged.
		map.remove(AppUtils.getStringForId(R.string.intuit_ifs_statehandle));
		
		return map;
	}
	
}
