/*
 * On click, starts TransferActivity from the transfer detail fragment's context and then finishes
 * the host, so the detail screen is closed after the transfer screen opens.
 */
package com.banking.activities.fragment;

import android.content.Intent;
import android.view.View;

import com.banking.activities.TransferActivity;

final class TransferDetailTransferClickListener implements View.OnClickListener {

    final TransferDetailFragment fragment;

    TransferDetailTransferClickListener(final TransferDetailFragment f) {
        fragment = f;
    }

    @Override public final void onClick(final View v) {
        final Intent i = new Intent(fragment.context, TransferActivity.class);
        fragment.startActivity(i);
        fragment.finishHost();
    }
}
