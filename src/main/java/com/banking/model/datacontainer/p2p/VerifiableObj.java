/*
 * Adds a verified flag to the common id, revision, deleted and provider fields. The flag has only
 * a setter and is shown through toString, whose output subclasses nest in their own.
 */
package com.banking.model.datacontainer.p2p;

public class VerifiableObj extends CommonObject {
	public VerifiableObj() {
		super();
	}

	protected boolean verified;

	public final void setVerified(boolean verified) {
		this.verified = verified;
	}
	
	@Override
	public String toString() {
		final StringBuilder builder = new StringBuilder("P2PVerifiableObj [");
		builder.append(super.toString());
		builder.append(", verified=").append(verified);
		builder.append("]");
		return builder.toString();
	}
}
