/*
 * Hosts the account detail fragment, choosing a tablet or phone layout in onCreate; on tablets the
 * action-bar menu variant is picked from the application's theme, while phones get the accounts
 * title instead. The analytics page and section are recorded once at creation, whereas tracking is
 * started in onResume and stopped in onPause so it covers only the visible period. Toggle
 * callbacks switch the grid header action item on or off.
 */
package com.banking.activities;

import android.os.Bundle;

import com.banking.controller.IFSActivityController;
import com.banking.controller.IFSApplication;
import com.banking.model.datacontainer.ThemeColors;
import com.banking.tab.cancel.ToggleListener;
import com.banking.utils.PlatformUtils;
import com.ifs.banking.fiid5399.R;

public class AccountDetailActivity extends IFSActivityController implements
		ToggleListener {

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (PlatformUtils.isTablet()) {
			setContentLayout(R.layout.account_details_activity_tab,
					new int[] { R.id.fragment_accountdetail });
			IFSApplication app = (IFSApplication)getApplicationContext();
			ThemeColors currentTheme = app.themeColors;
			// A theme with dark text gets the plain menu layout; any other theme gets the dark
			// menu variant.
			if(currentTheme.isDarkText()){
			actionBarHelper.setMenuLayout(R.layout.ab_account_details_menu);
			}else{
				actionBarHelper.setMenuLayout(R.layout.ab_account_details_menu_dark);
			}
		} else {
			setContentLayout(R.layout.account_details_activity,
					new int[] { R.id.fragment_accountdetail });
			actionBarHelper.setTitle(R.string.accounts_screen_title);
		}
		com.banking.analytics.AnalyticsTracker
		.trackPage(com.banking.analytics.AnalyticsPage.ACCOUNT_TNX);
		com.banking.analytics.AnalyticsTracker
		.trackSection(com.banking.analytics.AnalyticsSection.ACCOUNTS);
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
	public final void onToggle(final boolean on) {
		// Only the grid header item follows the toggle state; the phone branch sets no menu layout
		// in this class.
		actionBarHelper.setItemEnabled(R.id.btn_gridHeader, on);
	}
}
