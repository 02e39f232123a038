package com.banking.activities.fragment;

import android.view.View;

/**
 * Submit submits the form, the same action as the Send button.
 */
final class P2PSubmitClickListener implements View.OnClickListener {
	final P2PFragment owner;
	
	P2PSubmitClickListener(P2PFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		P2PFragment.submitForm(owner);

	}

}
