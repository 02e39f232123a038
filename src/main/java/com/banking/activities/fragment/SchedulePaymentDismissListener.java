/*
 * Click listener that dismisses the dialog it was given at construction whenever its view is
 * clicked.
 */
package com.banking.activities.fragment;

import android.app.Dialog;
import android.view.View;

final class SchedulePaymentDismissListener implements View.OnClickListener {

    final SchedulePaymentFragment fragment;
    final Dialog dialog;

    SchedulePaymentDismissListener(final SchedulePaymentFragment f, final Dialog d) {
        fragment = f;
        dialog = d;
    }

    @Override public final void onClick(final View v) {
        dialog.dismiss();
    }
}
