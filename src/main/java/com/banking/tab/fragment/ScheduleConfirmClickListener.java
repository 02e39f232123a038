package com.banking.tab.fragment;

import android.view.View;

final class ScheduleConfirmClickListener implements View.OnClickListener {

    final SchedulePaymentFragmentTab fragment;

    ScheduleConfirmClickListener(SchedulePaymentFragmentTab fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {

        // Both navigation calls run first, and the form is reset only after they return.
        fragment.openPaymentDetail();
        fragment.goToBillPay();
        fragment.resetForm();
    }

}
