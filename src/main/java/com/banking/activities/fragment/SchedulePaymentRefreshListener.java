package com.banking.activities.fragment;

import android.view.View;

final class SchedulePaymentRefreshListener implements View.OnClickListener {

    final SchedulePaymentFragment fragment;

    SchedulePaymentRefreshListener(final SchedulePaymentFragment f) {
        fragment = f;
    }

    /**
     * Opens the funding account popup and keeps no state here.
     */
    @Override public final void onClick(final View v) {
        SchedulePaymentFragment.createPopupDialog(fragment);
    }
}
