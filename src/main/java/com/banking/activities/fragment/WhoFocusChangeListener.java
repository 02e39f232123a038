/*
 * When the Who field gains focus, clears the owner's errors and makes that field the owner's
 * active edit id.
 */
package com.banking.activities.fragment;

import android.view.View;

import com.ifs.banking.fiid5399.R;

final class WhoFocusChangeListener implements View.OnFocusChangeListener {
	final PayToWhoFragment owner;
	
	WhoFocusChangeListener(PayToWhoFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onFocusChange(View view, boolean gotFocus) {
		final int contactId = R.id.Edt_Who;
		final int viewId = view.getId();

		// Ignores any other view, even if this listener is attached to it.
		if (contactId == viewId) {
			if (gotFocus) {
				PayToWhoFragment.clearErrors(owner);
				owner.activeEditId = view.getId();
			}
		}
	}
}
