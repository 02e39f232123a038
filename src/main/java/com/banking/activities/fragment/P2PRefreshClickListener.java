package com.banking.activities.fragment;

import android.view.View;

/**
 * Neutral button of the alert dialogs: shows the activities tab.
 */
final class P2PRefreshClickListener implements View.OnClickListener {
	final P2PFragment owner;
	
	P2PRefreshClickListener(P2PFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(final View view) {
		P2PFragment.closeAlertAndShowActivities(owner);
	}

}
