/*
 * Handler for PriorityQueueFragment. A what of 1212 ends the in-flight request and unregisters the
 * fragment from SessionState. It then passes the queued message with the smallest KEY_PRIORITY
 * value to handleMessage and clears the queue, or calls onQueueEmpty if nothing is queued. Any
 * other what goes to onUnhandledMessage.
 */
package com.banking.controller;

import android.os.Handler;
import android.os.Message;

import com.banking.cache.SessionState;
import com.banking.listener.MessageReceiver;

final class QueueHandler extends Handler {

	final PriorityQueueFragment controller;

	QueueHandler(PriorityQueueFragment priorityQueueFragment) {
		controller = priorityQueueFragment;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		case 1212:
			controller.requestInProgress = false;
			SessionState.getInstance().setListener((MessageReceiver) null);

			if (PriorityQueueFragment.messageQueue.size() > 0) {

				Message messageToShow = (Message) PriorityQueueFragment.messageQueue.poll();

				// keep the queued message with the lowest priority value
				do {
					if (PriorityQueueFragment.messageQueue.peek() != null) {
						message = (Message) PriorityQueueFragment.messageQueue.poll();

						int currentPriority = messageToShow.getData().getInt(
								"KEY_PRIORITY");
						int nextPriority = message.getData().getInt("KEY_PRIORITY");

						// Strictly less, so on ties the earlier-queued message wins; e.g.
						// priorities 3, 1, 1 select the first 1. A missing key reads as 0.
						if (nextPriority < currentPriority) {
							messageToShow = message;
						}
					} else {
						break;
					}
				} while (true);

				controller.handleMessage(messageToShow);
				PriorityQueueFragment.messageQueue.clear();
			} else {
				controller.onQueueEmpty();
			}
			break;
		default:
			controller.onUnhandledMessage(message.what);
			break;
		}
	}
}
