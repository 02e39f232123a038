/*
 * On a touch of the login container, clears the stored focused field to 0. When the keyboard is
 * open on a device other than a Kindle Fire, it also slides the login box using the dummy1 view.
 */
package com.banking.tab.fragment;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.banking.utils.PlatformUtils;
import com.banking.utils.PrefsHelper;
import com.ifs.banking.fiid5399.R;

final class LoginTouchListener implements View.OnTouchListener
{
	final LoginFragmentTab	tab;

	LoginTouchListener(final LoginFragmentTab _tab)
	{
		tab = _tab;
	}

	@Override
	public final boolean onTouch(final View container, final MotionEvent arg1)
	{
		TextView view = null;
		final View rootView = container.getRootView();
		if (rootView != null)
		{
			PrefsHelper.putInt(LoginFragmentTab.FOCUSED_FIELD_KEY, 0);
			if (!PlatformUtils.isKindleFire() && tab.isKeyboardOpen(container))
			{
				view = (TextView)rootView.findViewById(R.id.dummy1);
				if (view != null && !PlatformUtils.isKindleFire())
				{
					tab.slideLoginBox(view);
				}
			}
		}

		// Returning false leaves the touch unconsumed, so normal event handling goes on.
		return false;
	}
}
