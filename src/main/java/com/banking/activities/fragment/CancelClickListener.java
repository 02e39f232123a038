/*
 * Cancel button on the pending-payment screen. It sends request 1041 to the host activity with the
 * payment id under p2p_key_contact_id, then logs the cancellation;
 * PendingPaymentFragment.onResultReceived handles the reply for that id.
 */
package com.banking.activities.fragment;

import android.os.Bundle;
import android.view.View;

import com.banking.analytics.AnalyticsPage;
import com.banking.analytics.AnalyticsTracker;

final class CancelClickListener implements View.OnClickListener {
	final PendingPaymentFragment fragment;
	CancelClickListener(final PendingPaymentFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public final void onClick(final View v) {
        Bundle data = new Bundle();
        data.putString("p2p_key_contact_id", fragment.paymentId);
        fragment.activity.dispatchRequest(1041, data);
		
		AnalyticsTracker.trackPage(AnalyticsPage.TRACK_POPMONEY_ACTIVITY_CANCELLED_PAYMENT);

	}

}
