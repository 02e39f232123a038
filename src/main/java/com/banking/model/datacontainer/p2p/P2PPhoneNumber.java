/*
 * Holds a phone number and its kind on top of VerifiableObj; both are set through setters and
 * shown by toString after the superclass's output.
 */
package com.banking.model.datacontainer.p2p;

public final class P2PPhoneNumber extends VerifiableObj {
	
	protected String number;
	protected P2PPhoneNumberType type;

	public final void setNumber(String number) {
		this.number = number;
	}

	public final void setType(P2PPhoneNumberType type) {
		this.type = type;
	}

	public final String toString() {
		StringBuilder builder = new StringBuilder("P2PPhoneNumber [");
		builder.append(super.toString()).append(", number=").append(number).append(", type=").append(type).append("]");
		return builder.toString();
	}
}
