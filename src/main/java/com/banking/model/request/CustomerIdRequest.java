/*
 * Looks up the customer id: getUrl formats customer_id_url with the fiid and the SessionState base
 * URL, the OAuth-signed headers apply, and a BillPayParser reads the reply.
 */
package com.banking.model.request;

import com.banking.cache.SessionState;
import com.banking.model.parser.BillPayParser;
import com.banking.model.parser.ResponseHandler;
import com.banking.utils.AppUtils;
import com.ifs.banking.fiid5399.R;

public final class CustomerIdRequest extends OAuthSignedRequest {

	public CustomerIdRequest() {
		setMethod(2);
	}

	@Override
	public final String getUrl() {
		String path = AppUtils.getFormattedString(R.string.customer_id_url,
				AppUtils.getStringForId(R.string.fiid), SessionState
						.getInstance().getBaseUrl());
		return baseUrl + path;
	}

	@Override
	public final ResponseHandler createResponse(String contentType) {
		return new BillPayParser();
	}
}
