package com.banking.tab.fragment;

import android.view.View;

import com.banking.tab.cancel.ActionListener;

final class TransferDragCompletionListener implements ActionListener {

    final TransferDragListener parent;

    TransferDragCompletionListener(TransferDragListener parent) {
        this.parent = parent;
    }

    /**
     * After the return animation, the from cell is restored and the text shown during the drag is
     * hidden.
     */
    public final void onPrimaryAction() {
        TransferFragmentTab.bindCell(parent.tab, parent.tab.fromCell, parent.tab.fromItemIndex);
        parent.tab.fromAccountText.setVisibility(View.GONE);
        parent.tab.fromAccountText.invalidate();
        // enable the view components once the animation has completed
        parent.tab.enableViewComponents();
    }

    public final void onSecondaryAction() {
        // disable the view components while the animation runs
        parent.tab.disableViewComponents();
    }
}
