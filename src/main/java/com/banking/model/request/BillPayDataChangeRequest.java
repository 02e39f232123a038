/*
 * Bill-pay data-change request: the URL is baseUrl plus the fixed billpay_data_change path, the
 * headers come from BillPayRequest, and a DataChangeParser reads the reply.
 */
package com.banking.model.request;

import com.banking.model.parser.DataChangeParser;
import com.banking.model.parser.ResponseHandler;
import com.banking.utils.AppUtils;
import com.ifs.banking.fiid5399.R;

public final class BillPayDataChangeRequest extends BillPayRequest {

	public BillPayDataChangeRequest() {
		setMethod(2);
	}

	@Override
	public final String getUrl() {
		String path = AppUtils.getStringForId(R.string.billpay_data_change);
		return baseUrl + path;
	}


	@Override
	public final ResponseHandler createResponse(String contentType) {
		return new DataChangeParser();
	}
}
