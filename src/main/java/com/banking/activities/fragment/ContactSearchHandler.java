package com.banking.activities.fragment;

import android.os.Handler;
import android.os.Message;

import com.banking.analytics.AnalyticsPage;
import com.banking.analytics.AnalyticsTracker;

/**
 * Debounces searches. Each query change bumps searchToken, and a delayed message is only acted on
 * if its what still equals the token.
 */
final class ContactSearchHandler extends Handler {

	private String query = "";

	private PayToWhoFragment listener;

	// Incremented on every query update; only a message carrying the latest
	// token is handled, so the search always uses the most current query.
	private int searchToken = 0;

	public ContactSearchHandler() {
		// intentionally empty
	}

	public final void setListener(PayToWhoFragment listener) {
		this.listener = listener;
	}

	public final String getQuery() {
		return this.query;
	}

	/**
	 * Example: typing "a" then "b" within the delay posts messages with what 1 and 2. Only 2 runs
	 * the search. clearQuery leaves the token unchanged.
	 */
	public final void updateQuery(final String value) {
		this.searchToken++;
		this.query = value;
	}

	public final void clearQuery() {
		this.query = "";
	}

	public final int getSearchToken() {
		return this.searchToken;
	}

	@Override
	public final void handleMessage(final Message msg) {
		// Only process this request if this is the last one in the request queue
		if (msg.what == this.searchToken) {
			AnalyticsTracker.trackPage(AnalyticsPage.TRACK_POPMONEY_PAY_TO_WHO_ENTRY);

			// An empty query refreshes the full contact list instead of searching.
			if ((this.query.length() > 0) && (this.listener != null)) {
				this.listener.startSearch(this.query);
			} else if (this.listener != null) {
				this.listener.refreshContacts();
			}

		}

	}
}
