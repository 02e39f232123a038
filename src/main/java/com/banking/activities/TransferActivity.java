/*
 * Hosts the transfer fragment with hardware acceleration enabled for its window, and handles
 * VisibilityListener callbacks that drive the cancel action item. Tablets get a menu layout chosen
 * by ThemeColors.isDarkText together with the tablet layout, while phones get a fixed title and
 * the phone layout. Page and section analytics are recorded once at creation, and tracking runs
 * between onResume and onPause.
 */
package com.banking.activities;

import android.os.Bundle;
import android.view.WindowManager;

import com.banking.analytics.AnalyticsPage;
import com.banking.analytics.AnalyticsSection;
import com.banking.analytics.AnalyticsTracker;
import com.banking.controller.IFSActivityController;
import com.banking.controller.IFSApplication;
import com.banking.model.datacontainer.ThemeColors;
import com.banking.tab.cancel.VisibilityListener;
import com.banking.utils.AppUtils;
import com.banking.utils.PlatformUtils;
import com.ifs.banking.fiid5399.R;

/**
 * Class definition for Transfer controller class activity
 */
public class TransferActivity extends IFSActivityController implements VisibilityListener
{
    
    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        // enable hardware acceleration
        this.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        // Starts as the phone layout; both tablet branches switch to the tablet layout and differ
        // only in their menu layout.
        int layoutId = R.layout.transfer_activity;
        if (PlatformUtils.isTablet()) {
            final ThemeColors colors = ((IFSApplication) this.getApplicationContext()).themeColors;
            if (ThemeColors.isDarkText()) {
                this.actionBarHelper.setMenuLayout(R.layout.ab_transfer_menu);
                layoutId = R.layout.transfer_activity_tab;
            }
            else {
                this.actionBarHelper.setMenuLayout(R.layout.ab_transfer_menu_dark);
                layoutId = R.layout.transfer_activity_tab;
            }
        }
        else {
            this.actionBarHelper.setTitleResource(R.string.Transfer_Screen_Title);
        }
        this.setContentLayout(layoutId, new int[]{
            R.id.fragment_transfer,
        });
        
        AnalyticsTracker.trackPage(AnalyticsPage.TRANSFER_SCHEDULE);
        AnalyticsTracker.trackSection(AnalyticsSection.TRANSFERS);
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

	/**
	 * Visibility and enabled state of the cancel item come from separate callbacks, so a caller
	 * can show the item while it is disabled; each call is also logged at error level under the
	 * TransferFragment tag.
	 */
	@Override
	public final void onVisibleChanged(boolean visible) {
		AppUtils.logError("TransferFragment","IN setCancelVisibility");
		this.actionBarHelper.setActionViewVisible(R.id.cancel_actionview, visible);
	}

	@Override
	public final void onEnabledChanged(boolean enabled) {
		AppUtils.logError("TransferFragment","IN setCancelEnabled");
		this.actionBarHelper.setActionViewEnabled(R.id.cancel_actionview, enabled);
		
	}
}
