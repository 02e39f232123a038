package com.banking.tab.fragment;

import android.view.View;

import com.banking.utils.PlatformUtils;
import com.banking.utils.PrefsHelper;

/**
 * Listen for clicks. Reset the focused field, slide the login box if needed
 * and perform the login.
 */
final class FieldClickListener implements View.OnClickListener {
	final LoginFragmentTab tab;

	FieldClickListener(LoginFragmentTab pTab) {
		this.tab = pTab;
	}
	
	public final void onClick(View v) {
		// Reset before sliding and logging in, so the focus listeners, which ignore 0, leave the
		// stored field alone.
		PrefsHelper.putInt(LoginFragmentTab.FOCUSED_FIELD_KEY, 0);

		// Once set, PasswordFocusListener no longer marks the password as focused.
		this.tab.fieldClicked = true;
		LoginFragmentTab loginFragmentTab = this.tab;
		if (LoginFragmentTab.isKeyboardOpen(v) && !PlatformUtils.isKindleFire()) {
			this.tab.slideLoginBox(v);
		}

		this.tab.performLogin();
	}
}
