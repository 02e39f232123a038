/*
 * When a row in the funding account dialog is picked, copies that row's profile into the static
 * funding-account fields of SchedulePaymentFragment. It then shows the account name on the
 * fragment and closes the dialog.
 */
package com.banking.activities.fragment;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import com.banking.model.datacontainer.AccountItem;
import com.banking.utils.AppUtils;

final class SchedulePaymentItemClickListener implements AdapterView.OnItemClickListener {

    final SchedulePaymentFragment fragment;
    final Dialog dialog;

    SchedulePaymentItemClickListener(final SchedulePaymentFragment f, final Dialog d) {
        fragment = f;
        dialog = d;
    }

    @Override public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {

        // The row's tag must be an AccountItem.CustomerProfile, or the cast throws.
        final AccountItem.CustomerProfile row = (AccountItem.CustomerProfile) view.getTag();
        // These fields are static, so every SchedulePaymentFragment instance sees the same pick.
        SchedulePaymentFragment.fromAccountName = row.getHolderName();
        SchedulePaymentFragment.fundingAccountId = row.getName();
        // Only the account number is masked before it is stored; the other values are kept as
        // returned.
        SchedulePaymentFragment.fromAccountNumber = AppUtils.maskAccountNumber(row.getAddress());

        SchedulePaymentFragment.showFundingAccountName(fragment, row);
        dialog.dismiss();
    }
}
