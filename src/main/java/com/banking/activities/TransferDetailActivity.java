/*
 * Shows the transfer result in one fragment container under the terminal-success title, records
 * the transfer-success page view once at creation, and keeps analytics tracking active only
 * between onResume and onPause.
 */
package com.banking.activities;

import android.os.Bundle;

import com.banking.analytics.AnalyticsPage;
import com.banking.analytics.AnalyticsTracker;
import com.banking.controller.IFSActivityController;
import com.ifs.banking.fiid5399.R;

/**
 * Class definition for TransferDetailActivity
 */
public class TransferDetailActivity extends IFSActivityController
{
    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        this.actionBarHelper.setTitleResource(R.string.terminal_success_screen_title);
        this.setContentLayout(R.layout.transferdetail_activity, new int[]{
            R.id.fragment_transferdetail,
        });
        
        // Because this is recorded in onCreate, a recreated activity, for example after rotation,
        // records the page again.
        AnalyticsTracker.trackPage(AnalyticsPage.TRANSFER_SUCCESS);
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        AnalyticsTracker.startTracking(this);
    }
    
    @Override
    protected void onPause()
    {
        super.onPause();
        AnalyticsTracker.stopTracking();
    }
}
