/*
 * Click handler that re-enables the transfer fragment's view components and then submits the
 * transfer.
 */
package com.banking.tab.fragment;

import android.view.View;

final class ToolbarClickListener implements View.OnClickListener {

    final TransferFragmentTab fragment;

    ToolbarClickListener(TransferFragmentTab fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.enableViewComponents();
        fragment.submitTransfer();
    }
}
