/*
 * Three broad account kinds; fromString accepts only an exact constant name.
 */
package com.banking.model.datacontainer.p2p;

public enum BasicAccountType {
	CHECKING,SAVINGS,MONEYMARKET;
	
	public static BasicAccountType fromString(String value) {
		return BasicAccountType.valueOf(value);
	}
}
