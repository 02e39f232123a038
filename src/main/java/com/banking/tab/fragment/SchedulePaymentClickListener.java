/*
 * A click listener whose every click submits the scheduled payment on the fragment, whichever view
 * was clicked.
 */
package com.banking.tab.fragment;

import android.view.View;

final class SchedulePaymentClickListener implements View.OnClickListener {

    final SchedulePaymentFragmentTab fragment;

    SchedulePaymentClickListener(SchedulePaymentFragmentTab fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.submitPayment();
    }

}
