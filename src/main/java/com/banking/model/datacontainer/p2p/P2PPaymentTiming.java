/*
 * Two timings for a payment; parse accepts only IMMEDIATE or SCHEDULED, spelled exactly so.
 */
package com.banking.model.datacontainer.p2p;

public enum P2PPaymentTiming {

	IMMEDIATE,

   SCHEDULED;

	public static P2PPaymentTiming parse(String type) {
		return P2PPaymentTiming.valueOf(type);
	}

}
