/*
 * Contact states; fromString accepts only an exact constant name.
 */
package com.banking.model.datacontainer.p2p;

public enum ContactStatus {
	SUSPENDED,
	DELETED,
	INVALID,
	ACTIVE;
	
	public static ContactStatus fromString(String value) {
		return ContactStatus.valueOf(value);
	}
}
