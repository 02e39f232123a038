/*
 * Holds an error code and a message, each a plain string without checks. P2PPaymentsList stores
 * one when it is set and logs its toString, which prints both values.
 */
package com.banking.model.datacontainer.p2p;

public final class P2PServiceError {

	protected String errorCode;
	protected String errorMessage;

	public final String getErrorCode() {
		return errorCode;
	}

	public final void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public final String getErrorMessage() {
		return errorMessage;
	}

	public final void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	@Override
	public final String toString() {
		StringBuilder builder = new StringBuilder("P2PServiceError [");
		builder.append("errorCode=").append(this.errorCode).append(", ");
		builder.append("errorMessage=").append(this.errorMessage);
		builder.append("]");
		return builder.toString();
	}
}
