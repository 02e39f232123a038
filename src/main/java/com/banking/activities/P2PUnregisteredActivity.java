package com.banking.activities;

import android.os.Bundle;

import com.banking.analytics.AnalyticsTracker;
import com.banking.controller.IFSActivityController;
import com.banking.utils.PlatformUtils;
import com.ifs.banking.fiid5399.R;

/**
 * Hosts the fragment for users not yet registered for P2P under the P2P title, in one layout for
 * all devices. Tracking runs from each resume to the next pause, but no page is recorded at
 * creation.
 */
public class P2PUnregisteredActivity extends IFSActivityController {
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        PlatformUtils.isTablet();
        header.setTitle(R.string.P2P_Screen_Title);
        setContentLayout(R.layout.p2p_unregistered_activity, new int[]{R.id.fragment_p2p_unregistered});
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
