/*
 * Adds enabled and confirmed flags, both false until set, to the payment-detail fields. Its
 * constructor runs after the one in PaymentDetailsRequest, so code 1016 becomes 1017.
 */
package com.banking.model.request2;

import com.ifs.banking.fiid5399.R;

public final class ToggleRequest extends PaymentDetailsRequest {

	private boolean enabled;
	private boolean confirmed;

	public ToggleRequest() {
		super();
		setCode(1017);
		setMessageResId(R.string.Please_wait);
	}

	public final boolean isEnabled() {
		return enabled;
	}

	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public final boolean isConfirmed() {
		return confirmed;
	}

	public final void setConfirmed(boolean confirmed) {
		this.confirmed = confirmed;
	}
}
