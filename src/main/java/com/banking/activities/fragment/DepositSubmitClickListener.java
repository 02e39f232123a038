/*
 * Soft-error submit handler: it dismisses the dialog, takes the amount from softErrorPair, sends
 * the front image and sets setSessionFlag3(true).
 */
package com.banking.activities.fragment;

import android.view.View;

import com.banking.controller.BaseDepositFragment;

/*package*/ final class DepositSubmitClickListener implements View.OnClickListener {
    final DepositCheckFragment fragment;

    /*package*/ DepositSubmitClickListener(DepositCheckFragment fragment) {
        this.fragment = fragment;
    }



    @Override
    public void onClick(View v) {
        fragment.dismissDialog();
        // The cast requires element 1 to be a String; any other type throws ClassCastException.
        fragment.amountInput.setAmount((String) DepositCheckFragment.softErrorPair.get(1));
        fragment.sendFrontImage();
        BaseDepositFragment.setSessionFlag3(true);
    }


}
