/*
 * Mirror of TransferEndCallback for the From slot. onSecondaryAction locks the exchange icon, the
 * From drop layout and the account list, and onPrimaryAction unlocks them after clearing any
 * pending From index.
 */
package com.banking.tab.fragment;

import com.banking.tab.cancel.ActionListener;

final class TransferStartCallback implements ActionListener {

    private final TransferFragmentTab fragment;

    TransferStartCallback(TransferFragmentTab fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPrimaryAction() {
        // -1 marks no pending From index; only a set one is cleared and reset.
        if(fragment.pendingFromIndex != -1) {
            TransferFragmentTab.clearPendingFromIndex(fragment);
            TransferFragmentTab.resetFromIndex(fragment);
        }
        fragment.updateExchangeIcon();
        fragment.refreshAdapterSelection();
        fragment.enableViewComponents();
        fragment.accountList.setEnabled(true);
    }

    @Override
    public final void onSecondaryAction() {
        fragment.exchangeIcon.setEnabled(false);
        TransferFragmentTab.disableDragSource(fragment, fragment.fromDropLayout);
        fragment.accountList.setEnabled(false);
    }
}
