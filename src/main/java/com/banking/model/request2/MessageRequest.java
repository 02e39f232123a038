/*
 * A single message with a recipient, subject and delivery method, tagged with code 1027 and the
 * sending message id.
 */
package com.banking.model.request2;

import com.ifs.banking.fiid5399.R;

public final class MessageRequest extends TaskBase {

	private String recipient;
	private String subject;
	private String deliveryMethod;

	public final void setDeliveryMethod(String deliveryMethod) {
		this.deliveryMethod = deliveryMethod;
		// The check is case-sensitive and the argument must not be null. Only the exact string
		// "VOICE" switches to the call message id, and no other value switches it back.
		if (deliveryMethod.equals("VOICE"))
			setMessageResId(R.string.Loading_call);
	}

	public final void setSubject(String subject) {
		this.subject = subject;
	}

	public MessageRequest() {
		super();
		setCode(1027);
		setMessageResId(R.string.Loading_send);
	}

	public final void setRecipient(String recipient) {
		this.recipient = recipient;
	}

	public final String getRecipient() {
		return recipient;
	}
}
