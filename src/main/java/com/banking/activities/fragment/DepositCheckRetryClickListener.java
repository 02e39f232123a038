/*
 * Dialog button listener that retries the deposit.
 */
package com.banking.activities.fragment;

import android.content.DialogInterface;

final class DepositCheckRetryClickListener
     implements android.content.DialogInterface.OnClickListener {

     DepositCheckRetryClickListener(DepositCheckFragment depositCheckFragment)
     {
         fragment = depositCheckFragment;
     }

     @Override
     public final void onClick(DialogInterface dialoginterface, int i) {
         // The dialog is closed before retryDeposit runs, so a dialog that retry opens is not
         // closed by this step.
         fragment.dismissDialog();
         fragment.retryDeposit();
     }

    final DepositCheckFragment fragment;
}
