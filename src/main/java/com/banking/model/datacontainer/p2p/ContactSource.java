/*
 * Where a contact came from; getKey returns the constant name, which fromString maps back to the
 * same constant.
 */
package com.banking.model.datacontainer.p2p;

public enum ContactSource {
	RECENT_CONTACT, POPMONEY_CONTACT, LOCAL_CONTACT;

	public final String getKey() {
		return name();
	}

	public static ContactSource fromString(String value) {
		return ContactSource.valueOf(value);
	}
}
