package com.banking.activities.fragment;

import android.view.View;

final class TransferActionClickListener implements View.OnClickListener {

    final TransferFragment fragment;

    TransferActionClickListener(final TransferFragment f) {
        fragment = f;
    }

    @Override public final void onClick(final View v) {
        // Same handler as TransferFromClickListener, but with code 101 instead of 100.
        fragment.showAccountPopup(101);
    }
}
