/*
 * Registration steps a user still has to complete; fromString accepts only an exact constant name.
 */
package com.banking.model.datacontainer.p2p;

public enum UserRegistrationStatus {
	MOBILE_NOT_VERIFIED,
	EMAIL_NOT_VERIFIED,
	AGREEMENT_NOT_ACCEPTED;
	
	public static UserRegistrationStatus fromString(String value) {
		return UserRegistrationStatus.valueOf(value);
	}
}
