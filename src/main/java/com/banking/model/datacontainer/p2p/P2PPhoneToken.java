/*
 * Makes a payment token out of a phone number: the constructor fixes the token type to
 * PHONE_TOKEN, and getTokenValue returns the stored number, null until setPhoneNumber runs.
 */
package com.banking.model.datacontainer.p2p;

public final class P2PPhoneToken extends  P2PToken {
	
	protected String phoneNumber;
	
	/**
	 * The kind of number, kept apart from the inherited tokenType, which stays PHONE_TOKEN.
	 */
	protected P2PPhoneNumberType type;

	public P2PPhoneToken() {
		// Setting the type here lets the inherited toString call getKey on tokenType without a
		// NullPointerException.
		this.setTokenType(TokenType.PHONE_TOKEN);
	}
	
	public final String getPhoneNumber() {
		return phoneNumber;
	}

	public final void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public final P2PPhoneNumberType getType() {
		return this.type;
	}

	public final void setType(P2PPhoneNumberType type) {
		this.type = type;
	}

	public final String toString() {
		StringBuilder builder = new StringBuilder("P2PPhoneToken [");
		builder.append(super.toString()).append(",").append(")phoneNumber=").append(phoneNumber).append(", type=").append(type).append("]");
		return builder.toString();
	}

	@Override
	public final String getTokenValue() {
		return this.phoneNumber;
	}

}
