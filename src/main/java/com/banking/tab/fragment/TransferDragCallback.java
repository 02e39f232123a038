/*
 * Animation callback for the To slot, reached through its TransferToDragListener.
 * onSecondaryAction disables the fragment's view components. onPrimaryAction binds the To cell to
 * the current To index, hides and redraws the To label, and re-enables the components.
 */
package com.banking.tab.fragment;

import android.view.View;

import com.banking.tab.cancel.ActionListener;

/**
 * Callback for the "To" drag animation.
 */
final class TransferDragCallback implements ActionListener {

        private final TransferToDragListener parent;

        TransferDragCallback(TransferToDragListener parent) {
            this.parent = parent;
        }

        @Override
        public final void onPrimaryAction() {
            TransferFragmentTab.bindCell(parent.fragment, parent.fragment.toCell, parent.fragment.toItemIndex);
            parent.fragment.toAccountText.setVisibility(View.GONE);
            parent.fragment.toAccountText.invalidate();
            parent.fragment.enableViewComponents();
        }

        @Override
        public final void onSecondaryAction() {
            parent.fragment.disableViewComponents();
        }
}
