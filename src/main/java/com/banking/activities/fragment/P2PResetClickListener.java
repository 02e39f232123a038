package com.banking.activities.fragment;

import android.view.View;

/**
 * Reset restores the form, like the Clear and Cancel buttons.
 */
final class P2PResetClickListener implements View.OnClickListener {
	final P2PFragment owner;
	
	P2PResetClickListener(P2PFragment owner) {
		this.owner = owner;
	}
	@Override
	public final void onClick(final View view) {
		P2PFragment.resetForm(owner);
	}
	

}
