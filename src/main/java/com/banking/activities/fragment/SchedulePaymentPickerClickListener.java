/*
 * Click listener that opens dialog 100 on the schedule payment fragment's host.
 */
package com.banking.activities.fragment;

import android.view.View;

final class SchedulePaymentPickerClickListener implements View.OnClickListener {

    final SchedulePaymentFragment fragment;

    SchedulePaymentPickerClickListener(final SchedulePaymentFragment f) {
        fragment = f;
    }

    @Override public final void onClick(final View v) {
        fragment.showHostDialog(100);
    }
}
