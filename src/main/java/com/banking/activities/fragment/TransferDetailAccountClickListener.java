/*
 * On click, starts AccountDetailActivity from the transfer detail fragment's context and then
 * finishes the host, so the detail screen is closed after account details open.
 */
package com.banking.activities.fragment;

import android.content.Intent;
import android.view.View;

import com.banking.activities.AccountDetailActivity;

final class TransferDetailAccountClickListener implements View.OnClickListener {

    final TransferDetailFragment fragment;

    TransferDetailAccountClickListener(final TransferDetailFragment f) {
        fragment = f;
    }

    @Override public final void onClick(final View v) {
        final Intent i = new Intent(fragment.context, AccountDetailActivity.class);
        fragment.startActivity(i);
        fragment.finishHost();
    }
}
