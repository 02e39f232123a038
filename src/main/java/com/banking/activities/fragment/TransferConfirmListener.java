/*
 * Dialog button listener that calls onFailure and then submitTransfer on the transfer fragment, in
 * that order.
 */
package com.banking.activities.fragment;

import android.content.DialogInterface;

final class TransferConfirmListener implements DialogInterface.OnClickListener {

    final TransferFragment fragment;

    TransferConfirmListener(final TransferFragment f) {
        fragment = f;
    }

    @Override public final void onClick(final DialogInterface dialog, final int which) {
        fragment.onFailure();
        fragment.submitTransfer();
    }
}
