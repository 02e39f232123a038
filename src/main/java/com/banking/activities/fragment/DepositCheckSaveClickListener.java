/*
 * Click listener that calls cancelDeposit on the fragment, the same action
 * DepositCheckCancelClickListener takes.
 */
package com.banking.activities.fragment;

import android.view.View;

final class DepositCheckSaveClickListener
     implements android.view.View.OnClickListener {

     DepositCheckSaveClickListener(DepositCheckFragment depositCheckFragment)
     {
         fragment = depositCheckFragment;
     }

     @Override
     public final void onClick(View view) {
         fragment.cancelDeposit();
     }

    final DepositCheckFragment fragment;
}
