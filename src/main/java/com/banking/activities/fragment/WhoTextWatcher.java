package com.banking.activities.fragment;

import android.text.Editable;
import android.text.TextWatcher;

final class WhoTextWatcher implements TextWatcher {
	final PayToWhoFragment owner;
	
	WhoTextWatcher(PayToWhoFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void afterTextChanged(final Editable editable) {
		// Without a handler no search is scheduled and the contact list is not shown.
		if (null != PayToWhoFragment.searchHandler) {
			// Post the query to the search handler tagged with the current
			// search token; only the last posted request is processed.
			final String value = editable.toString();
			PayToWhoFragment.searchHandler.updateQuery(value);
			// Delay of 1000 ms. A keystroke within that time bumps the token, so the earlier
			// message is skipped.
			PayToWhoFragment.searchHandler.sendMessageDelayed(PayToWhoFragment.searchHandler.obtainMessage(PayToWhoFragment.searchHandler.getSearchToken()), 1000L);

			// An empty field shows the list at once. The delayed message then refreshes contacts.
			if (editable.length() == 0) {
				owner.showContactList();
			}
		}
	}

	@Override
	public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
	}

	@Override
	public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
	}

}
