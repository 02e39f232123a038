/*
 * Keeps the fragment's first visible row and item count current and drops a highlight that has
 * scrolled out of range. When scrolling stops at the end, it requests the next transaction window
 * unless the current account is already loading.
 */
package com.banking.tab.fragment;

import android.widget.AbsListView;

import com.banking.model.datacontainer.account.Account;

final class ListScrollListener implements AbsListView.OnScrollListener {

    final TransactionDetailsFragmentTab fragment;

    ListScrollListener(TransactionDetailsFragmentTab fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        Account account = (Account) fragment.accounts.get(fragment.accountIndex);
        // totalCount comes from the last onScroll call; with 50 items, a last visible position of
        // 49 counts as the end.
        boolean atEnd = view.getLastVisiblePosition() >= fragment.totalCount - 1;
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            if (account != null && atEnd && !fragment.presenter.isLoading(account.getDescriptorValue())) {
                TransactionDetailsFragmentTab.resetLoadState(fragment);
                fragment.requestNextWindow();
            }
            fragment.scrollPosition = fragment.firstVisible;
        }
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (fragment.adapter != null) {
            int adapterSelected = fragment.adapter.getHighlightedRow();
            // With firstVisibleItem 10 and 5 visible items, a highlight at 9 or 16 is cleared, and
            // one at 10 to 15 is kept.
            if (adapterSelected != -1 && (adapterSelected < firstVisibleItem || adapterSelected > firstVisibleItem + visibleItemCount)) {
                fragment.adapter.setHighlightedRow(-1);
            }
            fragment.firstVisible = firstVisibleItem;
            fragment.totalCount = totalItemCount;
        }
    }
}
