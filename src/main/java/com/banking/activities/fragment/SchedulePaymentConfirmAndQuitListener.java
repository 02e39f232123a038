/*
 * Dialog button listener that calls onFailure and then submitPayment on the schedule payment
 * fragment, so pressing it submits the payment.
 */
package com.banking.activities.fragment;

import android.content.DialogInterface;

final class SchedulePaymentConfirmAndQuitListener implements DialogInterface.OnClickListener {

    final SchedulePaymentFragment fragment;

    SchedulePaymentConfirmAndQuitListener(final SchedulePaymentFragment f) {
        fragment = f;
    }

    @Override public final void onClick(final DialogInterface dialog, final int which) {
        fragment.onFailure();
        fragment.submitPayment();
    }
}
