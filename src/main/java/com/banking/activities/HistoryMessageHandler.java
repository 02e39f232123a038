/*
 * Handler that, on each message, starts a one-time transaction load for the pager page the
 * activity currently shows.
 */
package com.banking.activities;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;

import com.banking.tab.fragment.TransactionDetailsFragmentTab;

final class HistoryMessageHandler extends Handler
{
		final AccountsHistoryActivity activity;
		
        HistoryMessageHandler(AccountsHistoryActivity act)
        {
        	this.activity = act;
        }
        
        @Override
        public final void handleMessage(final Message message)
        {
            // load appropriate fragment
            final Fragment fragment = this.activity.findPageFragment(this.activity.viewPager, this.activity.currentIndex);
            // The adapter sets KEY_FRAGMENT_LOAD_LIST each time it instantiates a page, and it is
            // removed below, so a page loads once per instantiation; message code 1001 passes true
            // to loadTransactions, and any other code passes false.
            if ((fragment != null) &&
                    fragment.getArguments().getBoolean("KEY_FRAGMENT_LOAD_LIST", false)) {
                ((TransactionDetailsFragmentTab) fragment)
                        .loadTransactions(message.what == 1001);
                // remove flag
                fragment.getArguments().remove("KEY_FRAGMENT_LOAD_LIST");
            }
        }
        
    }
