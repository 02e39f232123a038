/*
 * Fetches configuration over the OAuth-signed channel. getUrl formats secure_config_url with the
 * fiid and the SessionState base URL. A PreferenceParser reads the reply, the same parser
 * UnsecureConfigRequest uses.
 */
package com.banking.model.request;

import com.banking.cache.SessionState;
import com.banking.model.parser.PreferenceParser;
import com.banking.model.parser.ResponseHandler;
import com.banking.utils.AppUtils;
import com.ifs.banking.fiid5399.R;

public final class SecureConfigRequest extends OAuthSignedRequest {

	public SecureConfigRequest() {
		setMethod(2);
	}

	@Override
	public final String getUrl() {
		String path = AppUtils.getFormattedString(R.string.secure_config_url,
				AppUtils.getStringForId(R.string.fiid), SessionState
						.getInstance().getBaseUrl());
		return baseUrl + path;
	}

	@Override
	public final ResponseHandler createResponse(String contentType) {
		return new PreferenceParser();
	}
}
