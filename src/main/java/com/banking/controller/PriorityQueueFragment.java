/*
 * Runs a list of requests through BillPayService. startRequest hands the list to SessionState and
 * makes this instance the listener. Messages carrying KEY_PRIORITY collect in the static
 * messageQueue until one with arg2 1212 is posted to QueueHandler, which shows the queued message
 * with the lowest priority value. On resume, messages held in getIncomingMessages are replayed
 * through receive.
 */
package com.banking.controller;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.banking.cache.SessionState;
import com.banking.listener.MessageReceiver;
import com.banking.model.datacontainer.AccountInfo;
import com.banking.services.BillPayService;
import com.banking.utils.AppUtils;

import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

public class PriorityQueueFragment extends BaseController {

	/**
	 * Shared by all instances; cleared on a fresh create and after QueueHandler picks a message.
	 */
	static ConcurrentLinkedQueue messageQueue = new ConcurrentLinkedQueue();
	private Handler handler = new QueueHandler(this);
	/**
	 * Saved across recreation; while true, onResume registers this instance with SessionState
	 * again.
	 */
	boolean requestInProgress;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (savedInstanceState == null) {
			messageQueue.clear();
			requestInProgress = false;
		} else {
			requestInProgress = savedInstanceState.getBoolean("KEY_REQUEST_IN_PROGRESS");
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		SessionState.getInstance().setListener((MessageReceiver) null);
	}

	@Override
	public void onResume() {
		super.onResume();

		if (requestInProgress || IFSActivityController.isTabletMode()) {
			SessionState.getInstance().setListener(this);
		}

		ConcurrentLinkedQueue queue = SessionState.getInstance()
				.getIncomingMessages();
		if (queue.size() > 0) {
			while (!queue.isEmpty()) {
				receive((Message) queue.poll());
			}
		}
	}

	@Override
	public final void receive(Message message) {

		switch (message.arg1) {

		// arg1 1001 posts arg2 to the handler as its what code.
		case 1001:
			postEmptyMessage(message.arg2);
			break;

		default:
			if (message.getData().containsKey("KEY_PRIORITY")) {

				if (message.arg2 == 1212) {
					postEmptyMessage(message.arg2);
				} else {
					messageQueue.add(message);
				}

			} else {
				super.receive(message);
			}
		}
	}

	protected void onQueueEmpty() {
	}

	protected void onUnhandledMessage(int responseCode) {
	}

	@Override
	public void handleMessage(Message message) {
		// When not attached, only the current dialog is removed and no error is shown.
		if (!isAdded()) {
			onFailure();
		} else {

			AccountInfo prop1 = SessionState.getInstance()
					.getCachedResponse(message.arg2);

			// A cached response whose number names a string resource is tagged USER_ERROR, and its
			// raw name is set to that string if non-empty. Otherwise it is tagged APP_ERROR. The
			// result is written back under arg2 before the base handling.
			if (prop1 != null) {
				if (prop1.getNumber() != null) {

					String strRes = prop1.getNumber();
					int resId = getResources().getIdentifier(strRes, "string",
							getActivity().getPackageName());

					if (resId == 0) {
						prop1.setDisplayName("APP_ERROR");
					} else {
						prop1.setDisplayName("USER_ERROR");
						String exMsg = AppUtils.getStringForId(resId);
						if (exMsg != null && exMsg.length() > 0) {
							prop1.setRawName(exMsg);
						}
					}
					SessionState.getInstance().putCachedResponse(
							message.arg2, prop1);
				}
			}
			super.handleMessage(message);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putBoolean("KEY_REQUEST_IN_PROGRESS", requestInProgress);
		super.onSaveInstanceState(outState);
	}

	private void postEmptyMessage(int messageCode) {
		handler.sendEmptyMessage(messageCode);
	}

	/**
	 * The listener and requestInProgress are set before BillPayService starts; dialog 102 is shown
	 * unless noProgress is true.
	 */
	protected final void startRequest(List list, boolean noProgress) {
		SessionState.getInstance().setListener(this);
		requestInProgress = true;
		SessionState session = SessionState.getInstance();

		if (!noProgress) {
			showHostDialog(102);
		}

		session.setPendingList(list);
		startHostService(new Intent(getHostContext(), BillPayService.class));
	}

	protected final void requestData(List list) {
		startRequest(list, false);
	}

}
