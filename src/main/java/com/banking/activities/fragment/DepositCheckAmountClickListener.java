/*
 * Checks the entered check amount before a deposit is submitted.
 */
package com.banking.activities.fragment;

import android.view.View;

final class DepositCheckAmountClickListener
     implements android.view.View.OnClickListener {

     DepositCheckAmountClickListener(DepositCheckFragment depositCheckFragment)
     {
         fragment = depositCheckFragment;
     }

     @Override
     public final void onClick(View view) {
         String s = fragment.amountInput.getText().toString().trim();
         // The trimmed text must parse to more than zero to submit; "0" or "-5" shows the
         // amount-needed prompt instead.
         if(Float.parseFloat(s) > 0.0F)
             fragment.submitDeposit();
         else
             DepositCheckFragment.showAmountNeeded(fragment);
     }

    final DepositCheckFragment fragment;
}
