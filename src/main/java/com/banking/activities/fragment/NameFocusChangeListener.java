/*
 * When the first or last name field gains focus, clears the owner's errors and records that field
 * as the owner's active edit id.
 */
package com.banking.activities.fragment;

import android.view.View;

import com.ifs.banking.fiid5399.R;

final class NameFocusChangeListener implements View.OnFocusChangeListener {
	final PayToWhoFragment owner;

	NameFocusChangeListener(PayToWhoFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onFocusChange(View view, boolean gotFocus) {
		final int firstNameId = R.id.Edt_Firstname;
		final int lastNameId = R.id.Edt_Lastname;
		final int viewId = view.getId();

		if ((firstNameId == viewId) || (lastNameId == viewId)) {
			// Losing focus changes nothing, so activeEditId keeps the last focused field.
			if (gotFocus) {
				PayToWhoFragment.clearErrors(owner);
				owner.activeEditId = view.getId();
			}
		}
	}

}
