/*
 * Dialog button listener that only calls onFailure on the transfer fragment, whichever button it
 * is attached to.
 */
package com.banking.activities.fragment;

import android.content.DialogInterface;

final class TransferCancelListener implements DialogInterface.OnClickListener {

    final TransferFragment fragment;

    TransferCancelListener(final TransferFragment f) {
        fragment = f;
    }

    @Override public final void onClick(final DialogInterface dialog, final int which) {
        fragment.onFailure();
    }
}
