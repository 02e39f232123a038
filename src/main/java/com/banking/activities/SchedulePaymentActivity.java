/*
 * Hosts the bill-payment scheduling fragment and answers SessionListener callbacks by toggling
 * action-bar items and showing the chosen payee. Tablets get a menu layout chosen by
 * ThemeColors.isDarkText and, in landscape, a custom view for the payee, while phones use a fixed
 * title. The payee name and number from onCredentials are kept in fields, so the display can be
 * redrawn when the custom view is inflated later.
 */
package com.banking.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.banking.analytics.AnalyticsPage;
import com.banking.analytics.AnalyticsSection;
import com.banking.analytics.AnalyticsTracker;
import com.banking.controller.IFSActivityController;
import com.banking.controller.IFSApplication;
import com.banking.listener.SessionListener;
import com.banking.model.datacontainer.ThemeColors;
import com.banking.utils.AppUtils;
import com.banking.utils.PlatformUtils;
import com.ifs.banking.fiid5399.R;

/**
 * Class definition for SchedulePaymentActivity
 */
public class SchedulePaymentActivity extends IFSActivityController implements SessionListener
{
    /**
     * Null until onCredentials runs; while it is null or empty, updatePayeeDisplay shows nothing.
     */
    private String  payeeName;
    private String  payeeNumber;
    
    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        int layoutId = R.layout.schedulepayment_activity;
        if (PlatformUtils.isTablet()) {
            final ThemeColors colors = ((IFSApplication) this.getApplicationContext()).themeColors;
            if (ThemeColors.isDarkText()) {
                this.actionBarHelper.setMenuLayout(R.layout.ab_billpay_menu);
            }
            else {
                this.actionBarHelper.setMenuLayout(R.layout.ab_billpay_menu_dark);
            }
            this.actionBarHelper.setMenuVisible(true);
            // Both orientations use the tablet layout; only landscape adds the custom view that
            // updatePayeeDisplay writes the payee into.
            if (AppUtils.isLandscape()) {
                this.actionBarHelper.setCustomViewLayout(R.layout.ab_billpay_account_customview);
                layoutId = R.layout.schedulepayment_activity_tab;
            }
            else {
                layoutId = R.layout.schedulepayment_activity_tab;
            }
        }
        else {
            this.actionBarHelper.setTitleResource(R.string.billpay_newpayment);
        }
        
        this.setContentLayout(layoutId, new int[]{
            R.id.fragment_schedulepayment,
        });
        
        AnalyticsTracker.trackPage(AnalyticsPage.BP_SCHEDULE);
        AnalyticsTracker.trackSection(AnalyticsSection.BILL_PAY);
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
	 * Each of these three callbacks drives one action-bar item and sets its visibility and enabled
	 * state together: onReset turns the view-schedule item off, onLoginResult shows the cancel
	 * item when result is true, and onSetupComplete shows the show-all item when reset is true.
	 */
	@Override
	public final void onReset() {
		this.actionBarHelper.setActionViewVisible(R.id.viewschedule_actionview, false);
		this.actionBarHelper.setActionViewEnabled(R.id.viewschedule_actionview, false);
	}
	
	@Override
	public final void onLoginResult(boolean result) {
		this.actionBarHelper.setActionViewVisible(R.id.cancel_actionview, result);
		this.actionBarHelper.setActionViewEnabled(R.id.cancel_actionview, result);
	}
	
	@Override
	public final void onSetupComplete(boolean reset) {
		this.actionBarHelper.setActionViewVisible(R.id.show_all_actionview, reset);
		this.actionBarHelper.setActionViewEnabled(R.id.show_all_actionview, reset);
	}
    
    @Override
    public final void onStepChanged(final int view) {
        // The view value is used as a string resource id, and the title changes only in landscape.
        if (AppUtils.isLandscape()) {
            this.actionBarHelper.setTitleResource(view);
        }
    }

	@Override
	public final void onCredentials(String name, String number) {
		this.payeeName = name;
		this.payeeNumber = number;
		this.updatePayeeDisplay();
	}
	
	/**
	 * Refreshing here covers credentials that arrived before this custom view was inflated, when
	 * getCustomView had nothing to write into.
	 */
	@Override
	public final void onCustomViewInflated(int actionView) {
		if (R.layout.ab_billpay_account_customview == actionView) {
			this.updatePayeeDisplay();
		}
	}

	/**
	 * In landscape, the name and number go into separate custom-view text fields, and nothing is
	 * written if the view or either field is missing. Otherwise they go into the title: name "Gas
	 * Co" with number "1234" gives "Gas Co 1234", or just "Gas Co" when the number is empty.
	 */
	private void updatePayeeDisplay() {
		if (!TextUtils.isEmpty(this.payeeName)) {
			if (AppUtils.isLandscape()) {
		            final View view = this.actionBarHelper.getCustomView();
		            if (view != null) {
		                View name = view
		                        .findViewById(R.id.txt_payeeName);
		                View number = view
		                        .findViewById(R.id.txt_payeeNumber);
		                
		                if(name !=null && number !=null){
		                    ((TextView) name).setText(this.payeeName);
		                    ((TextView) number).setText(this.payeeNumber);
		                }
		            }
			}
			else {
				if(TextUtils.isEmpty(this.payeeNumber)){
                    this.actionBarHelper.setTitleText(this.payeeName);
                }else{
                    this.actionBarHelper.setTitleText(this.payeeName + " " + this.payeeNumber);
                }
			}
        }
	}
}
