package com.banking.activities.fragment;

import android.view.View;

/**
 * Negative button of the alert dialogs: back to the accounts.
 */
final class P2PClearClickListener implements View.OnClickListener {
	final P2PFragment owner;
	
	P2PClearClickListener(P2PFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		P2PFragment.closeAlertAndShowAccounts(owner);
	}
	

}
