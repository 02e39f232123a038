/*
 * Click handler for the deposit amount field. When getSessionFlag1() is true and either image was
 * clicked, it refuses the edit with an alert. Otherwise it focuses the field and opens the soft
 * keyboard.
 */
package com.banking.activities.fragment;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.banking.controller.BaseDepositFragment;
import com.banking.utils.AppUtils;
import com.ifs.banking.fiid5399.R;

/*package*/ final class DepositAmountFieldClickListener implements View.OnClickListener {
    final DepositCheckFragment fragment;

    /*package*/ DepositAmountFieldClickListener(DepositCheckFragment fragment) {
        this.fragment = fragment;
    }



    @Override
    public void onClick(View v) {
        //Prevent changing the amount field if user already took a picture
        if (BaseDepositFragment.getSessionFlag1() && (fragment.frontImageClicked || fragment.backImageClicked)) {
            // The alert text goes into the static dialogMessage, which showHostDialog(1001) then
            // displays.
            DepositCheckFragment.dialogMessage = AppUtils.getStringForId(R.string.AlertMessage_ChangeAmount);
            fragment.showHostDialog(1001);
        } else {
            //Default an empty amount to zero
            if(TextUtils.isEmpty(fragment.amountInput.getText().toString())) {
                fragment.amountInput.setAmount("0.00");
            }
            fragment.amountInput.requestFocus();
            // Focus is requested first because showSoftInput targets amountInput. getActivity()
            // must be non-null here, or the cast line throws.
            InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.showSoftInput(fragment.amountInput, 0);
            fragment.updateAmountRows();
        }
    }


}
