/*
 * Keeps the activity's current page index up to date and, once scrolling settles, schedules a
 * delayed load message for that page on the activity's shared static handler.
 */
package com.banking.activities;

import android.support.v4.view.ViewPager;

import com.banking.cache.SessionState;

final class HistoryPageListener implements ViewPager.OnPageChangeListener
{
        
		final AccountsHistoryActivity activity;
		
		HistoryPageListener(AccountsHistoryActivity act) {
			this.activity = act;
		}
		
        @Override
        public final void onPageSelected(final int position)
        {
            this.activity.currentIndex = position;
        }
        
        @Override
        public final void onPageScrollStateChanged(final int state)
        {
            // remove handler messages
            AccountsHistoryActivity.handler.removeMessages(1001);
            // Pending loads are cancelled on every state change, so a load fires only if the pager
            // stays idle for the full second; a new drag half a second after settling drops the
            // pending 1001.
            AccountsHistoryActivity.handler.removeMessages(1002);
            
            // load the next page only when current page scroll state is idle
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                // The settled index is saved in the session state before the load is scheduled.
                SessionState.getInstance().setCount(this.activity.currentIndex);
                AccountsHistoryActivity.handler.sendEmptyMessageDelayed(
                        1001, 1000L);
            }
        }
        
        @Override
        public final void onPageScrolled(final int arg0, final float arg1,
                final int arg2)
        {
        }
    }
