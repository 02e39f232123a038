/*
 * Click handler for DepositCheckFragment's change-account control. It either blocks the change
 * with an alert, or clears the entered amount and refreshes the amount rows.
 */
package com.banking.activities.fragment;

import android.view.View;

import com.banking.controller.BaseDepositFragment;
import com.banking.utils.AppUtils;
import com.ifs.banking.fiid5399.R;

/*package*/ final class ChangeAccountClickListener implements View.OnClickListener {
    final DepositCheckFragment fragment;

    /*package*/ ChangeAccountClickListener(DepositCheckFragment fragment) {
        this.fragment = fragment;
    }



    @Override
    public void onClick(View v) {
        if (BaseDepositFragment.getSessionFlag1() && (fragment.frontImageClicked || fragment.backImageClicked)) {
            // dialogMessage is a static field that showHostDialog(1001) displays, so it has to be
            // set before that call.
            DepositCheckFragment.dialogMessage = AppUtils.getStringForId(R.string.AlertMessage_ChangeAccount);
            fragment.showHostDialog(1001);
        } else {
            fragment.clearAmountState();
            fragment.updateAmountRows();
        }
    }


}
