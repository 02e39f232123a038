/*
 * Phone number kinds; getName returns the constant's name, which parse turns back into the same
 * constant.
 */
package com.banking.model.datacontainer.p2p;

public enum P2PPhoneNumberType{
	WORK, HOME, MOBILE, LANDLINE, UNKNOWN;

	public final String getName() {
		return name();
	}

	public static P2PPhoneNumberType parse(String type) {
		return P2PPhoneNumberType.valueOf(type);
	}
}
