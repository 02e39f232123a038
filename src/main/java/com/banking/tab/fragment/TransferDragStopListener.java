/*
 * Finishes a row drag that went back to its drop target. When the motion stops, it clears the list
 * highlights, hides the target's placeholder, clears the dragged row's checked position, and
 * refreshes the list and exchange icon. The secondary action does nothing.
 */
package com.banking.tab.fragment;

import android.view.View;

import com.banking.tab.cancel.ActionListener;
import com.banking.utils.AppUtils;
import com.ifs.banking.fiid5399.R;

final class TransferDragStopListener implements ActionListener {

	final View anchorView;

    final TransferAccountTouchListener parent;

    final View placeholderView;

    TransferDragStopListener(TransferAccountTouchListener parent, View placeholderView, View anchorView) {
        this.parent = parent;
        this.placeholderView = placeholderView;
        this.anchorView = anchorView;
    }

    public final void onPrimaryAction() {
        AppUtils.logError("onMovementStopped", "inside funtion");
        TransferFragmentTab.clearListHighlights(parent.fragment);
        // Place holder item is removed; a null drop target has none.
        if (placeholderView != null) {
            View placeHolder = placeholderView.findViewById(R.id.placeholder_layout);
            placeHolder.setVisibility(View.GONE);
        }

        // Only a non-null plain tag is used. It must be an Integer, which names the checked
        // position to remove.
        if (anchorView.getTag() != null) {
            Integer accountId = (Integer) anchorView.getTag();
            parent.fragment.accountAdapter.removeCheckedPosition(accountId);
        }
        // Refreshing after the checked state changes lets the list and exchange icon show the
        // finished drag.
        parent.fragment.notifyListener();
        parent.fragment.updateExchangeIcon();
    }

    public final void onSecondaryAction() {
    }

}
