/*
 * Finishes a swap of the From and To accounts. onSecondaryAction blanks both slot labels and posts
 * message 0 to the fragment's messageHandler after 10 ms. onPrimaryAction rebinds both cells,
 * swaps the indices and reloads both accounts.
 */
package com.banking.tab.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import com.banking.tab.cancel.ActionListener;
import com.ifs.banking.fiid5399.R;

final class SwapAnimationCallback implements ActionListener {

    private final TransferFragmentTab fragment;
    private final View firstView;
    private final View secondView;

    SwapAnimationCallback(TransferFragmentTab fragment, View firstView, View secondView) {
        this.fragment = fragment;
        this.firstView = firstView;
        this.secondView = secondView;
    }

    @Override
    public final void onPrimaryAction() {
        // Both cells are bound from the indices as they stand before the swap: with from 2 and to
        // 5, firstView shows item 5 and secondView shows item 2.
        TransferFragmentTab.bindCell(fragment, (RelativeLayout) firstView, fragment.toItemIndex);
        fragment.fromAccountText.setVisibility(View.INVISIBLE);

        TransferFragmentTab.bindCell(fragment, (RelativeLayout) secondView, fragment.fromItemIndex);
        fragment.toAccountText.setVisibility(View.INVISIBLE);

        // After this exchange, from is 5 and to is 2, so the adapter gets pending position 5 and
        // selected position 2.
        int i = fragment.toItemIndex;
        fragment.toItemIndex = fragment.fromItemIndex;
        fragment.fromItemIndex = i;

        TransferFragmentTab.clearPendingFromIndex(fragment);
        TransferFragmentTab.clearPendingToIndex(fragment);
        fragment.accountAdapter.setPendingPosition(fragment.fromItemIndex);
        fragment.accountAdapter.setSelectedPosition(fragment.toItemIndex);
        fragment.loadFromAccount();
        fragment.loadToAccount();

        fragment.enableViewComponents();
        fragment.toAccountText.setText(R.string.transfer_drag_account);
        fragment.fromAccountText.setText(R.string.transfer_drag_account);
    }

    @Override
    public final void onSecondaryAction() {
        fragment.toAccountText.setText("");
        fragment.fromAccountText.setText("");
        fragment.messageHandler.sendEmptyMessageDelayed(0, 10L);
    }
}
