/*
 * Focuses the login tab's second password field, then asks the input method to show the soft
 * keyboard for that field, reaching the tab through the owning touch listener.
 */
package com.banking.tab.fragment;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

final class FocusKeyboardRunnable implements Runnable
{
	final PasswordTouchListener	outer;

	FocusKeyboardRunnable(final PasswordTouchListener _outer)
	{
		outer = _outer;
	}

	@Override
	public final void run()
	{
		outer.tab.passwordField2.requestFocus();
		final InputMethodManager imm = (InputMethodManager) outer.tab.getHostSystemService(Context.INPUT_METHOD_SERVICE);
		// Without an input method service, only the focus change happens.
		if (imm != null)
		{
			imm.showSoftInput(outer.tab.passwordField2, InputMethodManager.SHOW_IMPLICIT);
		}

	}

}
