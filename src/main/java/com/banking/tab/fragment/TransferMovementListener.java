/*
 * Finishes a row drag that landed on a drop area. While moving, it disables the exchange icon and
 * the button. On completion, it places the account at position in the from slot when animate is
 * true and in the to slot otherwise, then clears the drag state.
 */
package com.banking.tab.fragment;

import android.view.View;

import com.banking.tab.cancel.ActionListener;

final class TransferMovementListener implements ActionListener {

    /**
     * true sends the account to the from slot, and false sends it to the to slot.
     */
    final boolean animate;

    final int position;

    final TransferAccountTouchListener parent;

    final View anchor;

    TransferMovementListener(TransferAccountTouchListener parent, boolean animate, int position, View anchor) {
        this.parent = parent;
        this.animate = animate;
        this.position = position;
        this.anchor = anchor;
    }

    @Override
    public final void onPrimaryAction() {
        if (animate) {
            // The same position passed to showTooltip is used here, so this is the row index from
            // the drop.
            TransferFragmentTab.dropOnFrom(parent.fragment, position, 1);
        } else {
            TransferFragmentTab.dropOnTo(parent.fragment, position, 1);
        }

        // The drop zone and targets are reset only after the account is placed.
        TransferFragmentTab.resetDropZone();
        // The checked position is read from the plain tag, and nothing is removed when that tag is
        // null.
        if (anchor.getTag() != null) {
            Integer accountId = (Integer) anchor.getTag();
            parent.fragment.accountAdapter.removeCheckedPosition(accountId);
        }

        TransferFragmentTab.resetDropTargets(parent.fragment);
    }

    @Override
    public final void onSecondaryAction() {
        parent.fragment.disableExchangeIcon();
        parent.fragment.disableButton();
    }
}
