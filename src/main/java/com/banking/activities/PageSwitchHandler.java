/*
 * Handler that, on any message, moves the activity's pager by one page with an animated scroll, in
 * a direction fixed at construction.
 */
package com.banking.activities;

import android.os.Handler;
import android.os.Message;

  // handler to switch to next page
    final class PageSwitchHandler extends Handler
    {
        
    	final AccountsHistoryActivity activity;
    	final boolean forward;
    	
        PageSwitchHandler(AccountsHistoryActivity act, boolean forward)
        {
        	this.activity = act;
        	this.forward = forward;
        }
        
        @Override
        public final void handleMessage(final Message message)
        {
            // make sure the delay expires then switch to page
            if (this.forward) {
                // With forward true the index steps down and stops at 0; otherwise it steps up and
                // stops at totalAccounts - 1. For example, with 4 accounts, an index of 3 stays 3.
                if (this.activity.currentIndex > 0) {
                    this.activity.currentIndex--;
                    this.activity.viewPager.setCurrentItem(this.activity.currentIndex, true);
                }
            }
            else {
                if (this.activity.currentIndex < (this.activity.totalAccounts - 1)) {
                    this.activity.currentIndex++;
                    this.activity.viewPager.setCurrentItem(this.activity.currentIndex, true);
                }
            }
        }
    }
