/*
 * Dialog button listener that only calls onFailure on the schedule payment fragment and, unlike
 * SchedulePaymentConfirmAndQuitListener, does not submit.
 */
package com.banking.activities.fragment;

import android.content.DialogInterface;

final class SchedulePaymentConfirmListener implements DialogInterface.OnClickListener {

    final SchedulePaymentFragment fragment;

    SchedulePaymentConfirmListener(final SchedulePaymentFragment f) {
        fragment = f;
    }

    @Override public final void onClick(final DialogInterface dialog, final int which) {
        fragment.onFailure();
    }
}
