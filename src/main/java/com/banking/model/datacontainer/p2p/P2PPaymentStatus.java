/*
 * Payment states, each with a display label. parse goes through valueOf, so it takes a constant
 * name such as ON_HOLD, not a label such as "resolve now", and throws for anything else.
 */
package com.banking.model.datacontainer.p2p;

public enum P2PPaymentStatus {
	ON_HOLD("resolve now"),

	PENDING("pending"),

	IN_PROGRESS("in progress"),

	CANCELLED("cancelled"),

	FAILED("failed"),

	STOPPED("stopped"),

	EXPIRED("expired"),

	COMPLETED("completed");

	public final String label;

	private P2PPaymentStatus(String label) {
		this.label = label;
	}

	public static P2PPaymentStatus parse(String status) {
		return P2PPaymentStatus.valueOf(status);
	}
}
