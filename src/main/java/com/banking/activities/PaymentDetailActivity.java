/*
 * Hosts the payment detail fragment and, as a SessionListener, turns session callbacks into header
 * changes: view-schedule, cancel and show-all items are shown or hidden, and the title follows
 * each step. Tablets get a tablet layout with back navigation and a bill-pay menu picked by theme
 * text color. Phones set no menu layout here. Credential callbacks are accepted and do nothing.
 */
package com.banking.activities;

import android.os.Bundle;

import com.banking.analytics.AnalyticsTracker;
import com.banking.controller.IFSActivityController;
import com.banking.controller.IFSApplication;
import com.banking.listener.SessionListener;
import com.banking.model.datacontainer.ThemeColors;
import com.banking.utils.PlatformUtils;
import com.ifs.banking.fiid5399.R;

public class PaymentDetailActivity extends IFSActivityController implements SessionListener {
    @Override
    public void onCreate(Bundle bundle) {
        // The phone layout is the default, and tablets replace it before setContentLayout runs.
        int i = R.layout.paymentdetail_activity;
        super.onCreate(bundle);
        if (PlatformUtils.isTablet()) {
            i = R.layout.paymentdetail_activity_tab;
            header.setBackNavigationEnabled(true);
            ThemeColors config = ((IFSApplication) getApplicationContext()).themeColors;
            // Dark-text themes get the plain bill-pay menu and other themes the _dark variant.
            if (ThemeColors.isDarkText()) {
                header.setMenuLayout(R.layout.ab_billpay_menu);
            } else {
                header.setMenuLayout(R.layout.ab_billpay_menu_dark);
            }
        }
        setContentLayout(i, new int[]{R.id.fragment_paymentdetail});
    }

    @Override
    public final void onCredentials(String str, String str2) {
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

    @Override
    public final void onReset() {
        // Visibility and enablement are set together, so a hidden item can't be triggered either.
        header.setItemVisible(R.id.viewschedule_actionview, false);
        header.setItemEnabled(R.id.viewschedule_actionview, false);
    }

    @Override
    public final void onLoginResult(boolean z) {
        // Cancel is shown and enabled only when z is true, and hidden and disabled otherwise.
        header.setItemVisible(R.id.cancel_actionview, z);
        header.setItemEnabled(R.id.cancel_actionview, z);
    }

    @Override
    public final void onSetupComplete(boolean z) {
        // Show-all follows z in the same way.
        header.setItemVisible(R.id.show_all_actionview, z);
        header.setItemEnabled(R.id.show_all_actionview, z);
    }

    @Override
    public final void onStepChanged(int i) {
        // i is used as a string resource id, like the R.string titles set elsewhere.
        header.setTitle(i);
    }
}
