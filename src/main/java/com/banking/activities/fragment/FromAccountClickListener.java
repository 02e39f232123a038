/*
 * Tap on the from-account field logs an analytics event, then opens the fragment's selection popup
 * in from-account mode; the same popup serves delivery speed and is switched by the SendMoneyField
 * value.
 */
package com.banking.activities.fragment;

import android.view.View;

import com.banking.analytics.AnalyticsPage;
import com.banking.analytics.AnalyticsTracker;

final class FromAccountClickListener implements View.OnClickListener {
		final SendMoneyFragment fragment;
		FromAccountClickListener(final SendMoneyFragment aFragment) {
			fragment = aFragment;
		}
		@Override
		public final void onClick(final View v) {
			AnalyticsTracker.trackPage(AnalyticsPage.
			    TRACK_POPMONEY_SEND_MONEY_FROM_FIELD_UPDATED);
			fragment.showSelectionPopup(SendMoneyField.FROM_ACCOUNT);
		}
	}
