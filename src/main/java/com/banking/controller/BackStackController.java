/*
 * Keeps a history of host intents in one static Stack shared by all controllers and uses it to
 * handle the back key. Each handled intent first pushes the current host intent. Pressing back
 * pops the latest intent, starts it and finishes the host; if back is disabled, an alert is shown
 * instead. getPreviousIntent falls back to a clear-top login intent when the stack is empty or was
 * never created.
 */
package com.banking.controller;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.banking.activities.LoginActivity;
import com.banking.utils.PrefsHelper;
import com.ifs.banking.fiid5399.R;

import java.util.Stack;

public class BackStackController extends BaseController {

	/**
	 * Static, so every instance shares one history; it is created lazily in onCreate or
	 * onNewHostIntent.
	 */
	protected static Stack backStack;
	private boolean backEnabled;

	public BackStackController() {
		backEnabled = true;
	}

	protected final void setBackEnabled(boolean flag) {
		backEnabled = flag;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = getHostContext();

		if (backStack == null) {
			backStack = new Stack();
		}
	}

	@Override
	public void onNewHostIntent(Intent intent) {
		super.onNewHostIntent(intent);
		if (backStack == null) {
			backStack = new Stack();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		PrefsHelper.putInt("currentSelectedMenuId",
				R.drawable.icon_log);
	}

	protected final void pushCurrentIntent() {
		if (backStack != null) {
			backStack.push(getHostIntent());
		}
	}

	/**
	 * Pops the shared stack down to the given size; 0 empties it.
	 */
	protected static void popBackStackTo(int size) {
		while (backStack != null && backStack.size() > size) {
			backStack.pop();
		}
	}

	/**
	 * Pops entries until one matches by Intent.filterEquals, which ignores extras; the match is
	 * removed too. If nothing matches, Stack.pop throws EmptyStackException.
	 */
	protected static void popUntil(Intent intent) {
		Intent poppedIntent;
		do {
			poppedIntent = (Intent) backStack.pop();
		} while (!intent.filterEquals(poppedIntent));
	}

	@Override
	public final boolean handleKey(int keycode, KeyEvent keyevent) {
		boolean flag;
		if (keycode == KeyEvent.KEYCODE_BACK) {
			flag = onBackKey();
		} else {
			flag = super.handleKey(keycode, keyevent);
		}
		return flag;
	}

	public final boolean onBackKey() {
		// Back key is handled here

		if (!backEnabled) {
			showErrorCode(R.string.mfa_alert_message_keep_going,
					R.string.mfa_alert_title_keep_going);
		} else {
			if (!backStack.isEmpty()) {
				Intent intent = (Intent) backStack.pop();
				startActivity(intent);
			}
			finishHost();
		}
		// Both branches return true, so the back key is consumed here and never reaches the
		// superclass.
		return true;
	}

	public static Intent getPreviousIntent(Context context) {
		Intent intent = null;
		if (backStack != null && !backStack.isEmpty()) {
			intent = (Intent) backStack.pop();
		}
		if (intent == null) {
			intent = new Intent(context, LoginActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}
		return intent;
	}

	@Override
	public final boolean handleIntent(Intent intent) {
		pushCurrentIntent();
		return super.handleIntent(intent);
	}

	@Override
	public void redirectToLogin() {
		super.redirectToLogin();
		finishHost();
	}
}
