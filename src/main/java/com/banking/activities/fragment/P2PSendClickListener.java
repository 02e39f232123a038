package com.banking.activities.fragment;

import android.view.View;

/**
 * Send submits the form, the same action as the Submit button.
 */
final class P2PSendClickListener implements View.OnClickListener {
	final P2PFragment owner;
	
	P2PSendClickListener(P2PFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(final View view) {
		P2PFragment.submitForm(owner);
	}

}
