/*
 * A request that carries a position and a single payment id string, tagged with code 1011 and the
 * cancel-payment message id.
 */
package com.banking.model.request2;

import com.ifs.banking.fiid5399.R;

public final class CancelPaymentRequest extends PositionRequest {

	private String paymentId;

	public final void setPaymentId(String paymentId) {
		this.paymentId = paymentId;
	}

	public CancelPaymentRequest() {
		super();
		setCode(1011);
		setMessageResId(R.string.Loading_Canceling_payment);
	}

	public final String getPaymentId() {
		return paymentId;
	}
}
