/*
 * Fetches the regdd text: getUrl formats regdd_text_url with the fiid and the SessionState base
 * URL, the OAuth-signed headers apply, and a RegDdParser reads the reply.
 */
package com.banking.model.request;

import com.banking.cache.SessionState;
import com.banking.model.parser.RegDdParser;
import com.banking.model.parser.ResponseHandler;
import com.banking.utils.AppUtils;
import com.ifs.banking.fiid5399.R;

public final class RegddTextRequest extends OAuthSignedRequest
{
	public RegddTextRequest() {
		setMethod(2);
	}


	@Override
	public final String getUrl() {
		String path = AppUtils.getFormattedString(R.string.regdd_text_url,
				AppUtils.getStringForId(R.string.fiid), SessionState
						.getInstance().getBaseUrl());
		return baseUrl + path;
	}

	@Override
	public final ResponseHandler createResponse(String contentType) {
		return new RegDdParser();
	}
}
