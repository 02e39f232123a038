/*
 * Deposit button handler. Once DepositCheckFragment.validateDeposit passes, it records the
 * check-deposit analytics event and sends one image, chosen by getSessionFlag1().
 */
package com.banking.activities.fragment;

import android.view.View;

import com.banking.analytics.AnalyticsEvent;
import com.banking.analytics.AnalyticsTracker;
import com.banking.controller.BaseDepositFragment;

/*package*/ final class DepositCheckStartListener implements View.OnClickListener {
    final DepositCheckFragment fragment;

    /*package*/ DepositCheckStartListener(DepositCheckFragment fragment) {
        this.fragment = fragment;
    }



    @Override
    public void onClick(View v) {
        if (DepositCheckFragment.validateDeposit(fragment)) {
            AnalyticsTracker.trackEvent(AnalyticsEvent.RDC_DEPOSIT_CHECK);

            // With the flag false, dialog 102 is shown and the front image is sent; otherwise only
            // the back image is sent. A failed validation does nothing.
            if (!BaseDepositFragment.getSessionFlag1()) {
                fragment.showHostDialog(102);
                fragment.sendFrontImage();
            } else {
                fragment.sendBackImage();
            }
        }
    }


}
