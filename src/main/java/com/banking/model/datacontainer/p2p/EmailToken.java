/*
 * An email address used as a payment token. The constructor fixes the type to EMAIL_TOKEN, and
 * getTokenValue returns the address, which ContactDataContainer.findTokenByValue compares against.
 */
package com.banking.model.datacontainer.p2p;

public final class EmailToken extends P2PToken {
	public EmailToken() {
		super();
		setTokenType(TokenType.EMAIL_TOKEN);
	}
	
	protected String email;
	protected EmailType type;
	
	public final String getEmail() {
		return email;
	}
	
	public final void setEmail(String email) {
		this.email = email;
	}
	
	public final EmailType getType() {
		return type;
	}
	
	public final void setType(EmailType type) {
		this.type = type;
	}
	
	@Override
	public final String toString() {
		final StringBuilder builder = new StringBuilder("P2PEmailToken [");
		builder.append(super.toString());
		builder.append(", email=").append(email);
		builder.append(", type=").append(type);
		builder.append("]");
		return builder.toString();
	}
	
	@Override
	public final String getTokenValue() {
		return email;
	}
}
