/*
 * Item states; fromString accepts only an exact constant name.
 */
package com.banking.model.datacontainer.p2p;

public enum ItemStatus {
	ACTIVE,
	SUSPENDED,
	DELETED;
	
	public static ItemStatus fromString(String value) {
		return ItemStatus.valueOf(value);
	}
}
