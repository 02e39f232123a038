/*
 * Token states; parse accepts only the exact constant names and throws IllegalArgumentException
 * for others.
 */
package com.banking.model.datacontainer.p2p;

public enum P2PTokenStatus {

   ACTIVE, DELETED, SUSPENDED, ONHOLD, STATUS;

	public static P2PTokenStatus parse(String type) {
		return P2PTokenStatus.valueOf(type);
	}

}
