/*
 * Hosts the fragment for starting a new payment under its own title, in one layout for all
 * devices. Creation records both the bill-pay payees page and the bill-pay section, and tracking
 * runs from each resume to the next pause.
 */
package com.banking.activities;

import android.os.Bundle;

import com.banking.analytics.AnalyticsPage;
import com.banking.analytics.AnalyticsSection;
import com.banking.analytics.AnalyticsTracker;
import com.banking.controller.IFSActivityController;
import com.ifs.banking.fiid5399.R;

public class MakeNewPaymentActivity extends IFSActivityController {
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        header.setTitle(R.string.Make_new_screen_title);
        setContentLayout(R.layout.makenewpayment_activity, new int[]{R.id.fragment_makenewpayment});
        AnalyticsTracker.trackPage(AnalyticsPage.BP_PAYEES);
        // The section is recorded after the page, so both belong to the same screen view.
        AnalyticsTracker.trackSection(AnalyticsSection.BILL_PAY);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.startTracking(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsTracker.stopTracking();
    }
}
