package com.banking.activities.fragment;

import android.view.View;

/**
 * Runs cancelDeposit, the same action as DepositCheckCancelClickListener.
 */
final class DepositCheckSaveClickListener
     implements android.view.View.OnClickListener {

     DepositCheckSaveClickListener(DepositCheckFragment depositcheckfragment)
     {
         fragment = depositcheckfragment;
     }

     @Override
     public final void onClick(View view) {
         fragment.cancelDeposit();
     }

    final DepositCheckFragment fragment;
}
