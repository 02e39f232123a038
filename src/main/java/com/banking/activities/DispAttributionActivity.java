/*
 * Shows the attribution fragment: tablets show the back button and set a title only in landscape,
 * while phones always get the header-text title. usesBackButton reports false on both device
 * types.
 */
package com.banking.activities;

import android.os.Bundle;

import com.banking.controller.IFSActivityController;
import com.banking.utils.AppUtils;
import com.banking.utils.PlatformUtils;
import com.ifs.banking.fiid5399.R;

public class DispAttributionActivity extends IFSActivityController {
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (PlatformUtils.isTablet()) {
			actionBarHelper.showBackButton(true);
			if (AppUtils.isLandscape()) {
				// Title string resource id
				actionBarHelper.setTitle(R.string.DispAttribution_Title);
			}
			setContentLayout(R.layout.disp_attribution_activity_tab,
					new int[] { R.id.fragment_dispattribution });
		} else {
			actionBarHelper.setTitle(R.string.IFF_Header_Text);
			setContentLayout(R.layout.disp_attribution_activity,
					new int[] { R.id.fragment_dispattribution });
		}
	}

	@Override
	protected final boolean usesBackButton() {
		return false;
	}
}
