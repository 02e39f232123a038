/*
 * User account states; fromString accepts only an exact constant name.
 */
package com.banking.model.datacontainer.p2p;

public enum UserStatus {
	ACTIVE,
	ON_HOLD,
	SUSPENDED,
	UNREGISTERED;
	
	public static UserStatus fromString(String value) {
		return UserStatus.valueOf(value);
	}
}
