package com.banking.tab.fragment;

import android.view.View;

final class ScheduleConfirmClickListener implements View.OnClickListener {

    final SchedulePaymentFragmentTab fragment;

    ScheduleConfirmClickListener(SchedulePaymentFragmentTab fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {

        // The popup closes, both navigation calls run, and the form is reset only after they
        // return.
        fragment.dismissPopup();
        fragment.openPaymentDetail();
        fragment.goToBillPay();
        fragment.resetForm();
    }

}
