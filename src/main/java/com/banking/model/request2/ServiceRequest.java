/*
 * Holds a request id and status text under code 1013 and the generic wait message. The class is
 * not final, and LogoutRequest builds on it, replacing both the code and the message in its own
 * constructor.
 */
package com.banking.model.request2;

import com.ifs.banking.fiid5399.R;

public class ServiceRequest extends TaskBase {

	private String requestId;
	private String statusText;

	public final String getRequestId() {
		return requestId;
	}

	public final void setRequestId(String requestId) {
		this.requestId = requestId;
	}

	public final String getStatusText() {
		return statusText;
	}

	public final void setStatusText(String statusText) {
		this.statusText = statusText;
	}

	public ServiceRequest() {
		super();
		setCode(1013);
		setMessageResId(R.string.Please_wait);
	}
}
