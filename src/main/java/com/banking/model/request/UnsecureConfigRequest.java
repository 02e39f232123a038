/*
 * Fetches configuration without OAuth signing: the class extends BaseRequest directly and has no
 * body. It sends only the shared headers plus a bare OAuth Authorization value, and a
 * PreferenceParser reads the reply.
 */
package com.banking.model.request;

import com.banking.cache.SessionState;
import com.banking.model.parser.PreferenceParser;
import com.banking.model.parser.ResponseHandler;
import com.banking.utils.AppUtils;
import com.ifs.banking.fiid5399.R;

import java.net.UnknownHostException;
import java.util.Map;

public final class UnsecureConfigRequest extends BaseRequest {

	public UnsecureConfigRequest() {
		setMethod(2);
	}

	@Override
	public final String getUrl() {
		String path = AppUtils.getFormattedString(R.string.unsecure_config_url,
				AppUtils.getStringForId(R.string.fiid), SessionState
						.getInstance().getBaseUrl());
		return baseUrl + path;
	}

	@Override
	public final ResponseHandler createResponse(String contentType) {
		return new PreferenceParser();
	}

	@Override
	public final String getBody() {
		return null;
	}

	@Override
	public final Map getHeaders() throws UnknownHostException 
	{
		// buildHeaders throws UnknownHostException when baseUrl does not start with https and no
		// local IP is found; that is the only exception this getHeaders declares.
		Map map = buildHeaders();
		
		String header, value;
		
		header = AppUtils.getStringForId(R.string.authorization);
		value = "OAuth";
		map.put(header, value);
		
		return map;
	}
}
