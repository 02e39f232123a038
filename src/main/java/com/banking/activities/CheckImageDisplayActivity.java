/*
 * Displays a check image fragment with the action bar hidden, using a tablet or phone layout, and
 * records the check-image analytics page. Tracking is started on resume and stopped on pause,
 * usesBackButton reports false, and finish applies a fade transition.
 */
package com.banking.activities;

import android.os.Bundle;

import com.banking.controller.IFSActivityController;
import com.banking.utils.PlatformUtils;
import com.ifs.banking.fiid5399.R;

public class CheckImageDisplayActivity extends IFSActivityController {

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		actionBarHelper.hide();
		if (PlatformUtils.isTablet()) {
			setContentLayout(R.layout.check_display_activity_tab,
					new int[] { R.id.fragment_checkimagedisplay });
		} else {
			setContentLayout(R.layout.check_display_activity,
					new int[] { R.id.fragment_checkimagedisplay });
		}
		com.banking.analytics.AnalyticsTracker
		.trackPage(com.banking.analytics.AnalyticsPage.CHECK_IMAGE);
	}

	@Override
	protected final boolean usesBackButton() {
		return false;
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
	public void finish() {
		super.finish();
		// Called right after finish, so the fade animations apply to this activity's exit.
		overridePendingTransition(R.anim.activity_fade_in,
				R.anim.activity_fade_out);
	}
}
