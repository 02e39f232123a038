/*
 * Builds the account-detail request: getUrl fills the accounts_detail_url template with the
 * payload's account number and name and appends the result to baseUrl. An AccountParser reads the
 * reply.
 */
package com.banking.model.request;

import com.banking.model.parser.AccountParser;
import com.banking.model.parser.ResponseHandler;
import com.banking.model.request2.AccountDetailRequest;
import com.banking.utils.AppUtils;
import com.ifs.banking.fiid5399.R;

public final class AccountDetailsRequest extends OAuthSignedRequest {

	public AccountDetailsRequest() {
		setMethod(2);
	}

	@Override
	public final String getUrl() {
		// payload must be an AccountDetailRequest, set through setPayload before getUrl runs, or
		// this cast fails.
		AccountDetailRequest request = (AccountDetailRequest) payload;
		String path = AppUtils.getFormattedString(R.string.accounts_detail_url,
				request.getAccountNumber(), request.getAccountName());
		return baseUrl + path;
	}

	@Override
	public final ResponseHandler createResponse(String contentType) {
		return new AccountParser();
	}
}
