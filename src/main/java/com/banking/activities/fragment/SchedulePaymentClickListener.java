/*
 * Click listener that sends each click to the schedule payment fragment's validateAndSubmit.
 */
package com.banking.activities.fragment;

import android.view.View;

final class SchedulePaymentClickListener implements View.OnClickListener {

    final SchedulePaymentFragment fragment;

    SchedulePaymentClickListener(final SchedulePaymentFragment f) {
        fragment = f;
    }

    @Override public final void onClick(final View v) {
        fragment.validateAndSubmit();
    }
}
