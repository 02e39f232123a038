/*
 * Asks the history fragment for its next window of rows when scrolling reaches the end of the
 * list.
 */
package com.banking.activities.fragment;

import android.widget.AbsListView;

final class AccountsHistoryScrollListener
    implements android.widget.AbsListView.OnScrollListener {

    AccountsHistoryScrollListener(AccountsHistoryFragment accountsHistoryFragment) {
        fragment = accountsHistoryFragment;
    }

    @Override
    public final void onScrollStateChanged(AbsListView abslistview, int i) {
    }

    // Loads the next page once the last row becomes visible
    @Override
    public final void onScroll(AbsListView abslistview, int i, int j, int k) {
        // i is the first visible row, j the visible count and k the total, so 10 + 5 == 15 means
        // the last row is on screen. An empty list (0 + 0 == 0) also triggers a request, and while
        // loadingMore is set no request is made.
        if(i + j == k && !((AccountsHistoryFragment) (fragment)).loadingMore)
            fragment.requestNextWindow();
    }

    final AccountsHistoryFragment fragment;
}
