/*
 * Handles a tap in the account picker dialog. The account stored as the row view's tag becomes the
 * shown account, and choosing a different account clears the form. Delivery options are then
 * rebuilt, with the first one preselected.
 */
package com.banking.activities.fragment;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import com.banking.model.datacontainer.p2p.P2PAccount;
import com.banking.model.datacontainer.p2p.P2PTransferSpeedOption;

final class AccountListItemClickListener implements AdapterView.OnItemClickListener {
    final SendMoneyFragment fragment;
    final Dialog dialog;
    AccountListItemClickListener(final SendMoneyFragment aFragment, final Dialog aDialog) {
        fragment = aFragment;
        dialog = aDialog;
    }
    @Override
    public final void onItemClick(final AdapterView<?> parent, final View view, final int position,
            final long id) {
        P2PAccount account = (P2PAccount) view.getTag();
        // Reference comparison: picking the same account object again keeps the data already
        // entered.
        boolean isNewAccount = (account != fragment.selectedAccount);
        
        fragment.showAccount(account);
        //selection has changed, so clear everything!
        if (isNewAccount) {
            fragment.onClear();
        }
        dialog.dismiss();
        fragment.buildDeliveryOptions();
        if (fragment.deliveryOptions != null) {
        	// Defaults the delivery speed to the first option built for the chosen account.
        	fragment.selectedDelivery = ((P2PTransferSpeedOption) fragment.deliveryOptions.get(0)).getTransferSpeed();
        }
        fragment.updateDeliveryDisplay();

    }

}
