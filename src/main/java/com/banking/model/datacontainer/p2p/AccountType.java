/*
 * Account kinds an AccountToken can carry; fromString accepts only an exact constant name.
 */
package com.banking.model.datacontainer.p2p;

public enum AccountType {
	CHECKING,
	SAVINGS,
	MMA_CHECKING,
	MMA_SAVINGS;
	
	public static AccountType fromString(String value) {
		return AccountType.valueOf(value);
	}
}
