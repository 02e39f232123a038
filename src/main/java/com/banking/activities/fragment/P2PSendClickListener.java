package com.banking.activities.fragment;

import android.view.View;

/**
 * Positive button of the on-hold dialogs: calls the bank.
 */
final class P2PSendClickListener implements View.OnClickListener {
	final P2PFragment owner;
	
	P2PSendClickListener(P2PFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(final View view) {
		P2PFragment.callCustomerService(owner);
	}

}
