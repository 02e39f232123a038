/*
 * On any message, whatever its code, disables the transfer fragment's view components, makes both
 * the To and From labels visible and hides both account cells.
 */
package com.banking.tab.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class UpdateHandler extends Handler {

    private final TransferFragmentTab fragment;

    UpdateHandler(TransferFragmentTab fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        fragment.disableViewComponents();
        fragment.toAccountText.setVisibility(View.VISIBLE);
        fragment.fromAccountText.setVisibility(View.VISIBLE);
        fragment.toCell.setVisibility(View.GONE);
        fragment.fromCell.setVisibility(View.GONE);
    }
}
