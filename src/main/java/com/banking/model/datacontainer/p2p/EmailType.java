/*
 * Primary or secondary email; getKey and fromString convert between each constant and its name.
 */
package com.banking.model.datacontainer.p2p;

public enum EmailType {
	PRIMARY,
	SECONDARY;

	public final String getKey() {
		return name();  
	}

	public static EmailType fromString(final String value) {
		return EmailType.valueOf(value);
	}
}
