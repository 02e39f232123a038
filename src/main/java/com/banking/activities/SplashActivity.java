/*
 * Entry screen that needs no session, hides the action bar and configures analytics before
 * routing. A fresh launch clears all WebView cookies, and a launch that only brought the existing
 * task to the front finishes at once. Tablets forward straight to LoginActivity, while phones stay
 * here in portrait and show the splash fragment.
 */
package com.banking.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.banking.analytics.AnalyticsTracker;
import com.banking.controller.IFSActivityController;
import com.banking.utils.AppUtils;
import com.banking.utils.PlatformUtils;
import com.ifs.banking.fiid5399.R;

/**
 * Class definition for Intro Activity
 */
public class SplashActivity extends IFSActivityController
{
    
    @Override
    protected final boolean isSessionRequired() {
        return false;
    }
    
    @Override
    protected final void initActionBar()
    {
    };
    
    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        // savedInstanceState is null only on first creation, so a recreated activity keeps its
        // cookies.
        if (savedInstanceState == null) {
            // clear all previous cookies sessions created
            CookieSyncManager.createInstance(this);
            final CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            CookieSyncManager.getInstance().sync();
        }
        this.actionBarHelper.hide();
        
        // configure analytics
        AnalyticsTracker.configure(this);
        
        // When an existing task was brought to the front, finishing here returns the user to what
        // that task already shows instead of restarting the flow.
        if ((this.getIntent() != null) &&
                ((this.getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0)) {
            this.finish();
        }
        else {
            if (PlatformUtils.isTablet()) {
                final Intent intent = new Intent(AppUtils.getContext(), LoginActivity.class);
                // CLEAR_TOP removes any activities above an existing LoginActivity, and the splash
                // finishes so that Back does not return to it.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("KEY_MAKE_UNSECURE_CONFIG_CALL", true);
                this.startActivity(intent);
                this.finish();
            }
            else {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                this.setContentLayout(R.layout.splash_activity_layout, new int[]{
                    R.id.fragment_splash,
                });
            }
        }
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
