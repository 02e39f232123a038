/*
 * Base for payment tokens: holds the token type, contact id, status and default flag, and each
 * subclass names its value through getTokenValue. equals and hashCode extend the superclass's
 * versions with these four fields. toString prints the type's key, so a token needs a tokenType
 * before it is printed.
 */
package com.banking.model.datacontainer.p2p;

public abstract class P2PToken extends CommonObject {
	protected TokenType tokenType;
	protected String contactId;
	protected P2PTokenStatus status;
	protected boolean defaultToken;

	public final String getContactId() {
		return contactId;
	}

	public final void setContactId(String contactId) {
		this.contactId = contactId;
	}

	public final P2PTokenStatus getStatus() {
		return status;
	}

	public final void setStatus(P2PTokenStatus status) {
		this.status = status;
	}

	public final boolean isDefaultToken() {
		return defaultToken;
	}

	public final void setDefaultToken(boolean defaultToken) {
		this.defaultToken = defaultToken;
	}

	public final TokenType getTokenType() {
		return tokenType;
	}

	public final void setTokenType(TokenType tokenType) {
		this.tokenType = tokenType;
	}

	/**
	 * Starts from the superclass's hash and adds the four fields; 1231 and 1237 are the values
	 * Boolean.hashCode uses for true and false.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + (defaultToken ? 1231 : 1237);
		result = prime * result + ((contactId == null) ? 0 : contactId.hashCode());
		result = prime * result + ((status == null) ? 0 : status.hashCode());
		result = prime * result + ((tokenType == null) ? 0 : tokenType.hashCode());
		return result;
	}

	//@formatter:off
	@Override
	public boolean equals(Object object) {
		boolean equal = true;
		if (this != object) {
			if (!(super.equals(object))) {
				equal = false;
			} else if (!(getClass() == object.getClass())) {
				equal = false;
			} else {
				P2PToken other = (P2PToken) object;
				if (defaultToken != other.defaultToken) {
					equal = false;
				} else {
					if (contactId == null) {
						if (other.contactId != null) {
							return false;
						}
					} else if (!contactId.equals(other.contactId)) {
						return false;
					}
					if (status != other.status) {
						equal = false;
					} else if (tokenType != other.tokenType) {
						equal = false;
					}
				}
			}
		}
		return equal;
	}
	//@formatter:on

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder("P2PToken [");
		builder.append(super.toString());
		builder.append(", ");
		builder.append("contactId=");
		builder.append(contactId);
		builder.append(", ");
		builder.append("status=");
		builder.append(status);
		builder.append(", ");
		builder.append("_default=");
		builder.append(defaultToken);
		builder.append(", ");
		builder.append("tokenType=");
		// tokenType must be set before printing, because getKey is called on it directly.
		builder.append(tokenType.getKey());
		builder.append("]");
		return builder.toString();
	}

	/**
	 * Each subclass chooses which of its fields is the token's value; P2PPhoneToken returns its
	 * phone number.
	 */
	public abstract String getTokenValue();
}
