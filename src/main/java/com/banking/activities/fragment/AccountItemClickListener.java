/*
 * Handles a tap on a row of the delivery-option list in a dialog: the tapped position goes to the
 * send-money fragment as the chosen delivery option, then the dialog closes.
 */
package com.banking.activities.fragment;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

final class AccountItemClickListener implements AdapterView.OnItemClickListener {
    final SendMoneyFragment fragment;
    final Dialog dialog;
    AccountItemClickListener(final SendMoneyFragment aFragment, final Dialog aDialog) {
        fragment = aFragment;
        dialog = aDialog;
    }
    @Override
    public final void onItemClick(final AdapterView<?> parent, final View view, final int position, 
            final long id) {
        fragment.selectDeliveryOption(position);
        dialog.dismiss();
    }

}
