/*
 * A user's email address and its type, with id, revision, provider and the verified flag inherited
 * from VerifiableObj. Only setters are offered, so the values are read back only through toString.
 */
package com.banking.model.datacontainer.p2p;

public final class EmailAddress extends VerifiableObj {
	public EmailAddress() {
		super();
	}

	protected String email;
	protected EmailType type;
	
	public final void setEmail(String email) {
		this.email = email;
	}
	
	public final void setType(EmailType type) {
		this.type = type;
	}
	
	@Override
	public final String toString() {
		final StringBuilder builder = new StringBuilder("P2PEmailAddress [");
		builder.append(super.toString());
		builder.append(", email=").append(email);
		builder.append(", type=").append(type);
		builder.append("]");
		return builder.toString();
	}
}
