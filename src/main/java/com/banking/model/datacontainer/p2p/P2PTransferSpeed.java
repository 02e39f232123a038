/*
 * Two transfer speeds with display labels; parse expects a constant name such as NEXT_DAY, not a
 * label.
 */
package com.banking.model.datacontainer.p2p;

public enum P2PTransferSpeed {
	NEXT_DAY("next business day"),
	STANDARD("3 business days");

	public final String label;

	private P2PTransferSpeed(String name) {
		label = name;
	}

	public static P2PTransferSpeed parse(String type) {
		return P2PTransferSpeed.valueOf(type);
	}

}
