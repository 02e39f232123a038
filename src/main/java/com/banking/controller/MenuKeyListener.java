/*
 * Dialog key listener that consumes the menu and search keys and returns false for all other keys,
 * including back, so they reach the dialog's default handling.
 */
package com.banking.controller;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class MenuKeyListener implements DialogInterface.OnKeyListener {

	final BaseController controller;

	MenuKeyListener(BaseController basecontroller) {
		controller = basecontroller;
	}

	@Override
	public final boolean onKey(DialogInterface dialoginterface, int keycode, KeyEvent keyevent) {
		return keycode == KeyEvent.KEYCODE_MENU
				|| keyevent.getKeyCode() == KeyEvent.KEYCODE_SEARCH;
	}
}
