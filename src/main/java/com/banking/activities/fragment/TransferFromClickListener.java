/*
 * Click listener that opens the transfer fragment's account popup with code 100, while
 * TransferActionClickListener uses 101.
 */
package com.banking.activities.fragment;

import android.view.View;

final class TransferFromClickListener implements View.OnClickListener {

    final TransferFragment fragment;

    TransferFromClickListener(final TransferFragment f) {
        fragment = f;
    }

    @Override public final void onClick(final View v) {
        fragment.showAccountPopup(100);
    }
}
