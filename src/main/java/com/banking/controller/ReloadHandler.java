/*
 * Handler that calls the controller's reload() for every message it receives, whatever its what
 * value.
 */
package com.banking.controller;

import android.os.Handler;
import android.os.Message;

final class ReloadHandler extends Handler {

	final BaseController controller;

	ReloadHandler(BaseController basecontroller) {
		controller = basecontroller;
	}

	@Override
	public final void handleMessage(Message message) {
		controller.reload();
	}
}
