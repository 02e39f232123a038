/*
 * Reverses what the logo animation left behind: it shows the logo again, hides the error view and
 * turns the cursors of both login fields back on. It also clears the tab's cursorHidden flag; the
 * error view is non-null because the listener posts this only when one exists.
 */
package com.banking.tab.fragment;

import android.view.View;
import android.widget.LinearLayout;

import com.ifs.banking.fiid5399.R;

final class LogoRestoreRunnable implements Runnable
{
	final LogoAnimationListener	parent;

	LogoRestoreRunnable(final LogoAnimationListener _parent)
	{
		parent = _parent;
	}

	@Override
	public final void run()
	{
		final LinearLayout fiLogo = (LinearLayout) parent.rootView.findViewById(R.id.fi_logo_linear);
		fiLogo.setVisibility(View.VISIBLE);
		parent.errorView.setVisibility(View.GONE);
		parent.tab.userIdField.setCursorVisible(true);
		parent.tab.passwordField2.setCursorVisible(true);
		parent.tab.cursorHidden = false;

	}
}
