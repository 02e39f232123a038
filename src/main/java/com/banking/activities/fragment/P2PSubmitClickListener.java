package com.banking.activities.fragment;

import android.view.View;

/**
 * Call of the suspended dialog: calls the bank.
 */
final class P2PSubmitClickListener implements View.OnClickListener {
	final P2PFragment owner;
	
	P2PSubmitClickListener(P2PFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		P2PFragment.callCustomerService(owner);

	}

}
