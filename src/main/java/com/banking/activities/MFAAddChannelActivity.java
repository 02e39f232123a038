/*
 * Hosts the fragment for adding a new multi-factor phone number under the secure-login title.
 * Tablets get their own layout with the header hidden, and no back button is offered. On a first
 * creation the PhoneTextView in the layout is initialized, and the page is tracked.
 */
package com.banking.activities;

import android.os.Bundle;
import android.view.View;

import com.banking.analytics.AnalyticsPage;
import com.banking.analytics.AnalyticsTracker;
import com.banking.controller.IFSActivityController;
import com.banking.tab.components.PhoneTextView;
import com.banking.utils.PlatformUtils;
import com.ifs.banking.fiid5399.R;

public class MFAAddChannelActivity extends IFSActivityController {
    @Override
    protected final boolean usesBackButton() {
        return false;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        int i = R.layout.mfa_add_channel_activity;
        if (PlatformUtils.isTablet()) {
            i = R.layout.mfa_add_channel_activity_tab;
            // The title below is still set on tablets even though the header is hidden.
            header.hide();
        }
        header.setTitle(R.string.mfa_secure_login);
        setContentLayout(i, new int[]{R.id.fragment_mfaAddChannel});
        View findViewById = findViewById(R.id.tfrAmntEditTxt);
        // The view is looked up after setContentLayout because it lives in that layout. The
        // instanceof guard skips it if the id belongs to some other view type, and the null bundle
        // limits initialize to a first creation, so a recreated activity skips it.
        if (findViewById != null && (findViewById instanceof PhoneTextView) && bundle == null) {
            PhoneTextView phoneTextView = (PhoneTextView) findViewById;
            phoneTextView.initialize();
        }
        AnalyticsTracker.trackPage(AnalyticsPage.MFA_ADD_NEW_NUMBER);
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
