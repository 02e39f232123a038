/*
 * When the logo animation ends, hides the logo layout. If an error view was given, it posts a
 * LogoRestoreRunnable to the tab's handler, which shows the logo again and removes the error.
 */
package com.banking.tab.fragment;

import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ifs.banking.fiid5399.R;

final class LogoAnimationListener implements Animation.AnimationListener
{
	final LoginFragmentTab	tab;
	final TextView			errorView;
	final View				rootView;

	LogoAnimationListener(final LoginFragmentTab _tab, final View _rootView, final TextView aErrorView)
	{
		tab = _tab;
		rootView = _rootView;
		errorView = aErrorView;
	}

	@Override
	public final void onAnimationEnd(final Animation arg0)
	{

		final View errorDummy = rootView.findViewById(R.id.dummy1);
		final LinearLayout fiLogo = (LinearLayout) rootView.findViewById(R.id.fi_logo_linear);
		fiLogo.setVisibility(View.INVISIBLE);

		if (errorView != null)
		{
			// A zero delay still defers the restore until after this callback returns, instead of
			// running it inside the animation callback.
			tab.handler.postDelayed(new LogoRestoreRunnable(this), 0);
		}
	}

	@Override
	public final void onAnimationRepeat(final Animation arg0)
	{
	}

	@Override
	public final void onAnimationStart(final Animation arg0)
	{
	}
}
