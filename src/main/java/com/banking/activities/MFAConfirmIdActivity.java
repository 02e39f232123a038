/*
 * Hosts the fragment for confirming a multi-factor number on file under the secure-login title.
 * Tablets swap in their own layout and hide the header, and no back button is offered. The page is
 * recorded at creation, and tracking runs from each resume to the next pause.
 */
package com.banking.activities;

import android.os.Bundle;

import com.banking.analytics.AnalyticsPage;
import com.banking.analytics.AnalyticsTracker;
import com.banking.controller.IFSActivityController;
import com.banking.utils.PlatformUtils;
import com.ifs.banking.fiid5399.R;

public class MFAConfirmIdActivity extends IFSActivityController {
    @Override
    protected final boolean usesBackButton() {
        return false;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        int i = R.layout.mfa_confirm_id_activity;
        if (PlatformUtils.isTablet()) {
            i = R.layout.mfa_confirm_id_activity_tab;
            // The title is set even when the header is hidden, so it is ready if the header is
            // shown again.
            header.hide();
        }
        header.setTitle(R.string.mfa_secure_login);
        setContentLayout(i, new int[]{R.id.fragment_mfaConfirmId});
        AnalyticsTracker.trackPage(AnalyticsPage.MFA_NUMBER_ON_FILE);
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
