package com.banking.activities.fragment;

import android.widget.TabHost;

import com.banking.activities.P2PActivity;
import com.banking.controller.BaseDataController;
import com.banking.utils.AppUtils;
import com.ifs.banking.fiid5399.R;

final class P2PTabChangeListener implements TabHost.OnTabChangeListener {
	final P2PFragment owner;
	
	P2PTabChangeListener(P2PFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onTabChanged(final String tabName) {
		// A null result fails instanceof, so that tab falls through to the access-mode check.
		final BaseDataController currentPage = (BaseDataController) owner.childFragments.findFragmentByTag(tabName);

		// The activities tag is compared ignoring case, while the pay tag below is matched
		// exactly. The activities list shows with the tab bar.
		if ((currentPage instanceof P2PActivitiesFragment) && (tabName.equalsIgnoreCase(AppUtils.getStringForId(R.string.p2p_activities_tab_tag)))) {
			owner.showTabs();
		} else if (ViewMode.ACTIVITY_ONLY == owner.accessState) {
			if (AppUtils.getStringForId(R.string.p2p_pay_tab_tag).equals(tabName)) {
				// Activity-only access: reload when the pay tab is selected.
				((P2PActivity) owner.getActivity()).reloadData();
			}
		}
	}
}
