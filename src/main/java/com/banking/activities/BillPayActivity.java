/*
 * Hosts the bill-pay fragment and drives action-bar items from callbacks: the view-schedule item
 * is hidden in landscape and on reset, the cancel item follows login validity, the show-all item
 * follows whether setup ended with a default account, and each step change sets the title.
 * onCreate picks the layout and, on tablets, a menu variant matched to the theme's text colour.
 * Analytics tracking is started on resume and stopped on pause.
 */
package com.banking.activities;

import android.os.Bundle;

import com.banking.controller.IFSActivityController;
import com.banking.controller.IFSApplication;
import com.banking.listener.SessionListener;
import com.banking.model.datacontainer.ThemeColors;
import com.banking.utils.AppUtils;
import com.banking.utils.PlatformUtils;
import com.ifs.banking.fiid5399.R;

public class BillPayActivity extends IFSActivityController implements
SessionListener {

	@Override
	public void onCreate(final Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		if (PlatformUtils.isTablet()) {
			setContentLayout(R.layout.billpay_activity_tab, new int[] { R.id.fragment_billpay });
			IFSApplication app = (IFSApplication)getApplicationContext();
			ThemeColors currentTheme = app.themeColors;
			if(currentTheme.isDarkText())
				actionBarHelper.setMenuLayout(R.layout.ab_billpay_menu);
			else
				actionBarHelper.setMenuLayout(R.layout.ab_billpay_menu_dark);
		} else {
			actionBarHelper.setTitle(R.string.Bill_pay_screen_title);
			setContentLayout(R.layout.billpay_activity, new int[] { R.id.fragment_billpay });
		}
		com.banking.analytics.AnalyticsTracker
		.trackPage(com.banking.analytics.AnalyticsPage.BP_SCH_PAYMENTS);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Checked again on every resume, so a rotation updates the view-schedule item to match the
		// orientation.
		if (AppUtils.isLandscape()) {
			actionBarHelper.setItemVisible(R.id.viewschedule_actionview, false);
			actionBarHelper.setItemEnabled(R.id.viewschedule_actionview, false);
		} else {
			actionBarHelper.setItemVisible(R.id.viewschedule_actionview, true);
			actionBarHelper.setItemEnabled(R.id.viewschedule_actionview, true);
		}
		com.banking.analytics.AnalyticsTracker.startTracking(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.banking.analytics.AnalyticsTracker.stopTracking();
	}

	@Override
	public final void onReset() {
		actionBarHelper.setItemVisible(R.id.viewschedule_actionview, false);
		actionBarHelper.setItemEnabled(R.id.viewschedule_actionview, false);
	}

	@Override
	public final void onLoginResult(final boolean isValid) {
		actionBarHelper.setItemVisible(R.id.cancel_actionview, isValid);
		actionBarHelper.setItemEnabled(R.id.cancel_actionview, isValid);
	}

	@Override
	public final void onCredentials(final String username, final String password) {
	}

	@Override
	public final void onSetupComplete(final boolean isDefaultAcc) {
		actionBarHelper.setItemVisible(R.id.show_all_actionview, isDefaultAcc);
		actionBarHelper.setItemEnabled(R.id.show_all_actionview, isDefaultAcc);

	}
	@Override
	public final void onStepChanged(final int current) {
		// The step value is passed straight to setTitle, the same call that is given string
		// resources above.
		actionBarHelper.setTitle(current);
	}
}
