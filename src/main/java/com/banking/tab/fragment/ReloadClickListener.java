/*
 * Click handler that dismisses the popup, resets all the transfer fragment's data and then records
 * a transfer event, in that order.
 */
package com.banking.tab.fragment;

import android.view.View;

final class ReloadClickListener implements View.OnClickListener {

    final TransferFragmentTab fragment;

    ReloadClickListener(TransferFragmentTab fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.dismissPopup();
        fragment.resetAllData();
        TransferFragmentTab.trackTransferEvent(fragment);
    }
}
