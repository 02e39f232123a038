package com.banking.activities.fragment;

import android.view.View;

/**
 * OK of the no-data dialog: back to the accounts.
 */
final class P2PResetClickListener implements View.OnClickListener {
	final P2PFragment owner;
	
	P2PResetClickListener(P2PFragment owner) {
		this.owner = owner;
	}
	@Override
	public final void onClick(final View view) {
		P2PFragment.closeAlertAndShowAccounts(owner);
	}
	

}
