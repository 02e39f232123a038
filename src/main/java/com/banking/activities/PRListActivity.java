/*
 * Hosts the purchase-reward offer list fragment under the cash-back title, in one layout for all
 * devices. Creation records the offers page and the reward section, and tracking runs from each
 * resume to the next pause.
 */
package com.banking.activities;

import android.os.Bundle;

import com.banking.analytics.AnalyticsPage;
import com.banking.analytics.AnalyticsSection;
import com.banking.analytics.AnalyticsTracker;
import com.banking.controller.IFSActivityController;
import com.ifs.banking.fiid5399.R;

public class PRListActivity extends IFSActivityController {
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        header.setTitle(R.string.cash_back_offer);
        setContentLayout(R.layout.purchase_reward_activity, new int[]{R.id.fragment_PRList});
        AnalyticsTracker.trackPage(AnalyticsPage.PR_OFFERS);
        AnalyticsTracker.trackSection(AnalyticsSection.PR);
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
