/*
 * Forwards each editor action to the login tab's onPasswordKey, and returns its result as the
 * consumed flag.
 */
package com.banking.tab.fragment;

import android.view.KeyEvent;
import android.widget.TextView;

final class LoginEditorActionListener implements TextView.OnEditorActionListener
{
	final LoginFragmentTab	tab;

	LoginEditorActionListener(final LoginFragmentTab _tab)
	{
		tab = _tab;
	}

	@Override
	public final boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event)
	{
		return tab.onPasswordKey(v, actionId, event);
	}
}
