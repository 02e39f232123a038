/*
 * Hosts the login fragment in a public layout that needs no session, with a separate layout on
 * tablets. The header is hidden and no back button is offered. Creation prunes stored preferences
 * and records the login page, and each pause applies a fade transition.
 */
package com.banking.activities;

import android.os.Bundle;

import com.banking.analytics.AnalyticsPage;
import com.banking.analytics.AnalyticsTracker;
import com.banking.controller.IFSActivityController;
import com.banking.utils.PlatformUtils;
import com.banking.utils.PrefsHelper;
import com.ifs.banking.fiid5399.R;

public class LoginActivity extends IFSActivityController {
    @Override
    protected final boolean usesBackButton() {
        return false;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // This runs before the layout is set, so the login fragment starts with the preferences as
        // this call leaves them.
        PrefsHelper.clearAndKeepMultiple("buttonHeightv35");
        if (PlatformUtils.isTablet()) {
            // Uses the public layout because login needs no session; see isSessionRequired.
            setPublicContentLayout(R.layout.login_activity_layout_tab, new int[]{R.id.fragment_login});
        } else {
            setPublicContentLayout(R.layout.login_activity_layout, new int[]{R.id.fragment_login});
        }
        AnalyticsTracker.trackPage(AnalyticsPage.LOGIN);
        // The header is hidden after the layout is set, on phones and tablets alike.
        header.hide();
    }

    @Override
    protected final boolean isSessionRequired() {
        return false;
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
        // The fade is set on pause, so it applies to whichever screen replaces login.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
