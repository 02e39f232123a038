/*
 * Handles a tap in the deposit account picker dialog: it closes the dialog, selects and binds the
 * tapped account on the fragment, then stores the account id in SecureVault.
 */
package com.banking.activities.fragment;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import com.banking.model.datacontainer.account.Account;
import com.banking.utils.SecureVault;

final class DepositCheckAccountPickListener
    implements android.widget.AdapterView.OnItemClickListener {

    DepositCheckAccountPickListener(DepositCheckFragment depositCheckFragment, Dialog dialog1) {
        fragment = depositCheckFragment;
        dialog = dialog1;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
        Account account;
        dialog.dismiss();
        // The Account comes from the tapped row's tag, so each row view must carry its Account.
        account = (Account)view.getTag();
        fragment.selectAccount(i);
        int j;
        // The row id is narrowed to int before binding. DepositCheckFragment.accountId is read
        // only after bindSelectedAccount, so SecureVault gets whatever it holds at that point.
        j = (int)l;
        DepositCheckFragment.bindSelectedAccount(fragment, account, j);
        SecureVault.getInstance().putValue("KEY_SELECTED_ACCOUNT_ID", DepositCheckFragment.accountId);
    }

    final Dialog dialog;
    final DepositCheckFragment fragment;
}
