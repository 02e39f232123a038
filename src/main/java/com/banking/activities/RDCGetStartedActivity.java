/*
 * Screen that sets the deposit-check title, fills its layout with one fragment container, records
 * a page view once at creation, and runs an analytics tracking session only while it is in the
 * foreground.
 */
package com.banking.activities;

import android.os.Bundle;

import com.banking.analytics.AnalyticsPage;
import com.banking.analytics.AnalyticsTracker;
import com.banking.controller.IFSActivityController;
import com.ifs.banking.fiid5399.R;

/**
 * Class definition for RDC Home Activity
 */
public class RDCGetStartedActivity extends IFSActivityController
{
    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        this.actionBarHelper.setTitleResource(R.string.Title_deposit_check);
        this.setContentLayout(R.layout.rdc_getstarted_activity, new int[]{
            R.id.fragment_rdcgetstarted,
        });
        
        AnalyticsTracker.trackPage(AnalyticsPage.RDC_MAIN);
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        // Paired with stopTracking in onPause, so a tracking session spans exactly the resumed
        // period.
        AnalyticsTracker.startTracking(this);
    }
    
    @Override
    protected void onPause()
    {
        super.onPause();
        AnalyticsTracker.stopTracking();
    }
}
