/*
 * Fetches financial-institution data from the fixed financial_institution_url path with the
 * bill-pay headers, and a PaymentModelParser reads the reply. No payload field is read, so the URL
 * is the same on every call.
 */
package com.banking.model.request;

import com.banking.model.parser.PaymentModelParser;
import com.banking.model.parser.ResponseHandler;
import com.banking.utils.AppUtils;
import com.ifs.banking.fiid5399.R;

public final class FinancialInstitutionRequest extends BillPayRequest {

	public FinancialInstitutionRequest() {
		setMethod(2);
	}

	@Override
	public final String getUrl() {
		String path = AppUtils.getStringForId(R.string.financial_institution_url);
		return baseUrl + path;
	}

	@Override
	public final ResponseHandler createResponse(String contentType) {
		return new PaymentModelParser();
	}
}
