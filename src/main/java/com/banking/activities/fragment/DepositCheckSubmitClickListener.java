/*
 * Click listener that submits the deposit straight away, without the amount check that
 * DepositCheckAmountClickListener applies.
 */
package com.banking.activities.fragment;

import android.view.View;

final class DepositCheckSubmitClickListener
     implements android.view.View.OnClickListener {

     DepositCheckSubmitClickListener(DepositCheckFragment depositCheckFragment)
     {
         fragment = depositCheckFragment;
     }

     @Override
     public final void onClick(View view) {
         fragment.submitDeposit();
     }

     final DepositCheckFragment fragment;
}
