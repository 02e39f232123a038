package com.banking.tab.fragment;

import android.view.View;

final class ScheduleRefreshClickListener implements View.OnClickListener {

    final SchedulePaymentFragmentTab fragment;

    ScheduleRefreshClickListener(SchedulePaymentFragmentTab fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Any click closes the popup and resets the form; the clicked view is ignored.
        fragment.dismissPopup();
        fragment.resetForm();
    }

}
