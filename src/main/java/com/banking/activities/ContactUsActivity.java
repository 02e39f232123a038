/*
 * Hosts the contact-us fragment, with layout and action bar chosen by device type and by the login
 * state held in SessionState. Tablets use one layout, and logged-out users there get a back button
 * titled as a return to login; phones pick a logged-in or logged-out layout under the more-screen
 * title. usesBackButton reports true only while logged in.
 */
package com.banking.activities;

import android.os.Bundle;

import com.banking.controller.IFSActivityController;
import com.banking.cache.SessionState;
import com.banking.utils.PlatformUtils;
import com.ifs.banking.fiid5399.R;

public class ContactUsActivity extends IFSActivityController { 
	@Override
	public void onCreate(final Bundle savedInstanceState) { 

		super.onCreate(savedInstanceState);
		int layout;
		if (PlatformUtils.isTablet()) {
			layout = R.layout.contactus_activity_tab;
			if (!SessionState.getInstance().isLoggedIn()) {
				actionBarHelper.showBackButton(true);
				actionBarHelper.setTitle(R.string.back_Login_label);
			}
		} else {
			if (SessionState.getInstance().isLoggedIn()) {
				layout = R.layout.contactus_activity_login;
			} else {
				layout = R.layout.contactus_activity;
			}
			actionBarHelper.setTitle(R.string.more_screen_title);
		}
		// Every branch above assigns layout, so it is always set before this call.
		setContentLayout(layout, new int[] { R.id.fragment_contactus });
		com.banking.analytics.AnalyticsTracker
		.trackPage(com.banking.analytics.AnalyticsPage.MORE);

	}

	@Override
	protected void onResume() {
		super.onResume();
		com.banking.analytics.AnalyticsTracker.startTracking(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.banking.analytics.AnalyticsTracker.stopTracking();

	}

	@Override
	protected final boolean usesBackButton() { 
		return (SessionState.getInstance().isLoggedIn());
	}

}
