/*
 * Dialog button listener that calls the schedule payment fragment's onFailure and then onClear, in
 * that order.
 */
package com.banking.activities.fragment;

import android.content.DialogInterface;

final class SchedulePaymentCancelListener implements DialogInterface.OnClickListener {

    final SchedulePaymentFragment fragment;

    SchedulePaymentCancelListener(final SchedulePaymentFragment f) {
        fragment = f;
    }

    @Override public final void onClick(final DialogInterface dialog, final int which) {
        fragment.onFailure();
        fragment.onClear();
    }
}
