package com.banking.tab.components;

import android.os.Handler;
import android.os.Message;

/**
 * Shows the keypad's pending text in its amount display, whatever the message carries.
 */
final class AmountUpdateHandler extends Handler {

	private final MoneyControlTab control;

	AmountUpdateHandler(MoneyControlTab control) {
		this.control = control;
	}

	@Override
	public void handleMessage(Message message) {
		control.appendDigit(MoneyControlTab.pendingText);
	}
}
