/*
 * Copies the save-user-ID checkbox state onto the login tab, then reopens the soft keyboard on
 * whichever field the stored focused-field preference names.
 */
package com.banking.tab.fragment;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;

import com.banking.utils.PrefsHelper;

final class LoginCheckedChangeListener implements CompoundButton.OnCheckedChangeListener
{
	final LoginFragmentTab	tab;

	LoginCheckedChangeListener(final LoginFragmentTab _tab)
	{
		tab = _tab;
	}

	@Override
	public final void onCheckedChanged(final CompoundButton checkBox, final boolean isChecked)
	{
		tab.saveUserId = isChecked;
		final InputMethodManager imm = (InputMethodManager) tab.getHostSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null)
		{
			// A stored 1 selects the user ID field and 2 the password field; any other value, such
			// as the 0 the touch listener writes, shows no keyboard.
			if (PrefsHelper.getInt(LoginFragmentTab.FOCUSED_FIELD_KEY) == 1)
			{
				imm.showSoftInput(tab.userIdField, InputMethodManager.SHOW_IMPLICIT);
			}
			else if (PrefsHelper.getInt(LoginFragmentTab.FOCUSED_FIELD_KEY) == 2)
			{
				imm.showSoftInput(tab.passwordField2, InputMethodManager.SHOW_IMPLICIT);
			}
		}
	}
}
