/*
 * Cancels one bill payment by id: it sends the bill-pay headers to cancel_payment_url, and a
 * ResponseCodeParser reads the reply.
 */
package com.banking.model.request;

import com.banking.model.parser.ResponseCodeParser;
import com.banking.model.parser.ResponseHandler;
import com.banking.utils.AppUtils;
import com.ifs.banking.fiid5399.R;

public final class CancelPaymentRequest extends BillPayRequest {

	public CancelPaymentRequest() {
		setMethod(3);
	}

	@Override
	public final String getUrl() {
		// The payload type is written with its full name because it shares this class's simple
		// name.
		String path = AppUtils.getFormattedString(R.string.cancel_payment_url,
				((com.banking.model.request2.CancelPaymentRequest)payload).getPaymentId());
		return baseUrl + path;
	}

	@Override
	public final ResponseHandler createResponse(String contentType) {
		return new ResponseCodeParser();
	}
}
