/*
 * Brackets an action on the To slot. onSecondaryAction locks the exchange icon, the To drop layout
 * and the account list, and onPrimaryAction unlocks them after clearing any pending To index.
 */
package com.banking.tab.fragment;

import com.banking.tab.cancel.ActionListener;

final class TransferEndCallback implements ActionListener {

    private final TransferFragmentTab fragment;

    TransferEndCallback(TransferFragmentTab fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPrimaryAction() {
        // -1 means no pending To index, so the clear and reset happen only when one is set.
        if(fragment.pendingToIndex != -1) {
            TransferFragmentTab.clearPendingToIndex(fragment);
            TransferFragmentTab.resetToIndex(fragment);
        }
        fragment.updateExchangeIcon();
        fragment.refreshAdapterSelection();
        fragment.enableViewComponents();
        fragment.accountList.setEnabled(true);
    }

    @Override
    public final void onSecondaryAction() {
        fragment.exchangeIcon.setEnabled(false);
        TransferFragmentTab.disableDragSource(fragment, fragment.toDropLayout);
        fragment.accountList.setEnabled(false);
    }
}
