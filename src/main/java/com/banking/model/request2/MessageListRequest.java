/*
 * Collects TransferRequest messages into a list under code 1026 and the sending message id.
 */
package com.banking.model.request2;

import com.banking.model.datacontainer.account.TransferRequest;
import com.ifs.banking.fiid5399.R;

import java.util.ArrayList;
import java.util.List;

public final class MessageListRequest extends TaskBase {

	private List messages;

	public MessageListRequest() {
		messages = new ArrayList();
		setCode(1026);
		setMessageResId(R.string.Loading_send);
	}

	public final void addMessage(TransferRequest message) {
		messages.add(message);
		// Each message needs a non-null reference. A "VOICE" reference in any letter case switches
		// the message id to the call message, and later adds never switch it back.
		if (message.getReference().equalsIgnoreCase("VOICE"))
			setMessageResId(R.string.Loading_call);
	}

	public final List getMessages() {
		return messages;
	}
}
