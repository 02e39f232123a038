/*
 * Obtains client credentials. getUrl targets client_credential formatted with the fiid. getHeaders
 * adds an Authorization header built by OAuthHelper.xAuthRequest from the payload's setting name
 * and value. createResponse picks the parser by the reply's content type.
 */
package com.banking.model.request;

import com.banking.model.parser.ConsumerKeyParser;
import com.banking.model.parser.ResponseHandler;
import com.banking.model.parser.StatusParser;
import com.banking.model.request2.SettingsRequest;
import com.banking.oauth.OAuthException;
import com.banking.oauth.OAuthHelper;
import com.banking.utils.AppUtils;
import com.ifs.banking.fiid5399.R;
import com.velvevel.VaultException;

import java.net.UnknownHostException;
import java.util.Map;

public final class ClientCredentialRequest extends StateHandleRequest {

	public ClientCredentialRequest() {
		setMethod(1);
	}

	@Override
	public final String getUrl() {
		String path = AppUtils.getFormattedString(R.string.client_credential,
				AppUtils.getStringForId(R.string.fiid));
		return baseUrl + path;
	}

	@Override
	public final ResponseHandler createResponse(String contentType) {
		ResponseHandler handler = null;
		// An application/xml reply gets a StatusParser built with this request's code, and a
		// text/plain reply gets a ConsumerKeyParser. Any other type returns null, and a null
		// contentType throws NullPointerException.
		if (contentType.equalsIgnoreCase("application/xml")) {
			handler = new StatusParser(getCode());
		} else if (contentType.equalsIgnoreCase("text/plain")) {
			handler = new ConsumerKeyParser();
		}
		return handler;
	}

	@Override
	public final Map getHeaders() throws OAuthException, VaultException, UnknownHostException {
		Map map = super.getHeaders();

		SettingsRequest settingsRequest = (SettingsRequest) payload;

		// With no payload, the map is returned without an Authorization header.
		if (settingsRequest != null) {
			String userName = settingsRequest.getSettingName();
			String value = settingsRequest.getSettingValue();
			String fiId = AppUtils.getStringForId(R.string.fiid);
			// The endpoint passed to xAuthRequest is the same string getUrl returns, so any change
			// to getUrl also changes this input.
			String endPoint = getUrl();

			int method = getMethod();

			String authHeader = OAuthHelper.xAuthRequest(userName, value, fiId,
					endPoint);

			map.put(AppUtils.getStringForId(R.string.authorization), authHeader);
		}
		return map;
	}
}
