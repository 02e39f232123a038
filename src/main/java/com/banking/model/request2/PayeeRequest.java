/*
 * Carries a single payee string for a request tagged with code 1015 and the generic wait message.
 */
package com.banking.model.request2;

import com.ifs.banking.fiid5399.R;

public final class PayeeRequest extends TaskBase {

	private String payee;

	public PayeeRequest() {
		super();
		setCode(1015);
		setMessageResId(R.string.Please_wait);
	}

	public final String getPayee() {
		return payee;
	}

	public final void setPayee(String payee) {
		this.payee = payee;
	}
}
