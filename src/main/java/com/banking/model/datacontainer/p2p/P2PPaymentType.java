/*
 * Payment kinds; parse maps only an exact constant name and throws IllegalArgumentException
 * otherwise.
 */
package com.banking.model.datacontainer.p2p;

public enum P2PPaymentType {
	SENDER,

	RECEIVER,
	
	SENDER_GIFT_CARD,
	
	RECEIVER_GIFT_CARD;

	public static P2PPaymentType parse(String type) {
		return P2PPaymentType.valueOf(type);
	}

}
