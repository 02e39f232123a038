package com.banking.tab.fragment;

import android.view.View;

import com.banking.tab.cancel.ActionListener;
import com.ifs.banking.fiid5399.R;

/**
 * Swaps a list item for its placeholder while it moves, then selects the account at the given position.
 */
final class ItemShowCallback implements ActionListener {

    final TransferFragmentTab fragment;
    /**
     * Not final. The value read when onPrimaryAction runs is the one used.
     */
    int position;
    private final View itemView;

    public ItemShowCallback(TransferFragmentTab fragment, int position, View view) {
        this.fragment = fragment;
        this.position = position;
        this.itemView = view;
    }

    /**
     * Uses dropOnTo with mode 0. Unlike ItemHideCallback, the exchange icon updates after
     * the listener is notified.
     */
    @Override
    public final void onPrimaryAction() {
        TransferFragmentTab.dropOnTo(fragment, position, 0);
        TransferFragmentTab.setDragActive();
        fragment.notifyListener();
        fragment.updateExchangeIcon();
        fragment.enableViewComponents();
    }

    /**
     * itemView must contain both layouts, or findViewById yields null and this throws. Views stay
     * disabled until onPrimaryAction.
     */
    @Override
    public final void onSecondaryAction() {
        fragment.disableViewComponents();
        View visibleLayout = itemView.findViewById(R.id.listitem_layout);
        View placeholderLayout = itemView.findViewById(R.id.placeholder_layout);
        placeholderLayout.setVisibility(View.VISIBLE);
        visibleLayout.setVisibility(View.GONE);
    }
}
