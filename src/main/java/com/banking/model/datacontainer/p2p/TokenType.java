/*
 * Token kinds; getKey returns the constant name, which fromString maps back to the same constant.
 */
package com.banking.model.datacontainer.p2p;

public enum TokenType {
	PHONE_TOKEN, EMAIL_TOKEN, ACCOUNT_TOKEN;

	public final String getKey() {
		return name();
	}

	public static TokenType fromString(String value) {
		return TokenType.valueOf(value);
	}
}
