/*
 * Turns a click on a back button into a key-down event for the back key (action 0, key code 4) and
 * dispatches it to the controller's key-event target.
 */
package com.banking.controller;

import android.view.KeyEvent;
import android.view.View;

final class BackButtonListener implements View.OnClickListener {

	final IFSActivityController controller;

	BackButtonListener(IFSActivityController ifsactivitycontroller)
	{
		controller = ifsactivitycontroller;
	}

	@Override
	public final void onClick(View view)
	{
		KeyEvent keyevent = new KeyEvent(0, 4);
		controller.keyEventTarget.dispatchKeyEvent(keyevent);
	}
}
