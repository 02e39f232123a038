/*
 * Send button handler. Only when the fragment's pre-send validation passes does it record the
 * add-payment analytics event and open the confirmation dialog; otherwise nothing happens here.
 */
package com.banking.activities.fragment;

import android.view.View;

import com.banking.analytics.AnalyticsPage;
import com.banking.analytics.AnalyticsTracker;

final class AddPaymentClickListener implements View.OnClickListener {
    final SendMoneyFragment fragment;
    AddPaymentClickListener(final SendMoneyFragment aFragment) {
        fragment = aFragment;
    }
    @Override
    public final void onClick(final View v) {
        if (fragment.validateBeforeSend()) {
            AnalyticsTracker.trackPage(AnalyticsPage.
                                       TRACK_POPMONEY_SEND_MONEY_ADD_PAYMENT_INITIATED);
            fragment.showConfirmDialog();
        }
    }

	}
