package com.banking.activities.fragment;

import android.view.View;

/**
 * Cancel of the suspended dialog: back to the accounts.
 */
final class P2PCancelClickListener implements View.OnClickListener {
	final P2PFragment owner;
	
	P2PCancelClickListener(P2PFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		P2PFragment.closeAlertAndShowAccounts(owner);
	}

}
