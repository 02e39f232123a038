package com.banking.activities.fragment;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import com.banking.model.datacontainer.account.Account;

final class TransferItemClickListener implements AdapterView.OnItemClickListener {

    final TransferFragment fragment;
    final int position;
    final Dialog dialog;

    TransferItemClickListener(final TransferFragment f, final int p, final Dialog d) {
        fragment = f;
        position = p;
        dialog = d;
    }

    @Override public final void onItemClick(final AdapterView<?> parent, final View v, final int p, final long id) {
        final Account row = (Account) v.getTag();

        // Uses the position fixed at construction, not the clicked p, and narrows id to int. The
        // tag must be an Account.
        fragment.bindAccountRow(row, position, (int) id);
        dialog.dismiss();
    }
}
