/*
 * Handles a long click on a funding account item. It marks the cancel option as showing, syncs the
 * cancel state, then selects the clicked account using the adapter given at construction.
 */
package com.banking.tab.fragment;

import com.banking.listener.ItemLongClickListener;
import com.banking.tab.adapters.FundingAccountAdapter;

/**
 * Callback triggered on a long click of an account item.
 */
final class SchedulePaymentCallback implements ItemLongClickListener {

    final FundingAccountAdapter paymentItem;
    final SchedulePaymentFragmentTab tab;

    SchedulePaymentCallback(SchedulePaymentFragmentTab tab, FundingAccountAdapter item) {
        this.tab = tab;
        this.paymentItem = item;
    }

    public final void onItemLongClick(int index) {
        tab.markCancelShowing();
        tab.syncCancelState();
        // The index is passed on unchanged, with no bounds check here.
        tab.selectFundingAccount(index, paymentItem);
    }
}
