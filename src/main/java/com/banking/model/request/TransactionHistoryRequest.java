/*
 * Fetches account transactions: getUrl formats transectoin_history_url with the fiid and two
 * payload fields, then appends optional startDate and endDate query parameters. An
 * AccountTransactionHandler reads the reply.
 */
package com.banking.model.request;

import com.banking.model.parser.AccountTransactionHandler;
import com.banking.model.parser.ResponseHandler;
import com.banking.model.request2.TransactionRequest;
import com.banking.utils.AppUtils;
import com.ifs.banking.fiid5399.R;

public final class TransactionHistoryRequest extends OAuthSignedRequest {

	public TransactionHistoryRequest() {
		setMethod(2);
	}

	@Override
	public final String getUrl() {
		TransactionRequest request = (TransactionRequest) payload;
		String path = AppUtils.getFormattedString(R.string.transectoin_history_url,
				AppUtils.getStringForId(R.string.fiid), 
				request.getTransactionDate(), 
				request.getTransactionId());
		path = baseUrl + path;
		// Values are concatenated without encoding. endDate starts with "&" after startDate,
		// otherwise with "?".
		if (request.getTransactionType() != null) {
			path = path + "?startDate=" + request.getTransactionType();
		}
		// Examples: type "d1" with a null status gives "?startDate=d1"; a null type with status
		// "d2" gives "?endDate=d2"; both set give "?startDate=d1&endDate=d2".
		if (request.getTransactionStatus() != null) {
			path = path + (request.getTransactionType() != null ? "&" : "?") + "endDate=" + request.getTransactionStatus();
		}
		return path;
	}

	@Override
	public final ResponseHandler createResponse(String contentType) {
		return new AccountTransactionHandler();
	}
}
