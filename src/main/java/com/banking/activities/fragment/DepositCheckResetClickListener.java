package com.banking.activities.fragment;

import android.view.View;

final class DepositCheckResetClickListener
     implements android.view.View.OnClickListener {

     DepositCheckResetClickListener(DepositCheckFragment depositCheckFragment)
     {
         fragment = depositCheckFragment;
     }

     @Override
     public final void onClick(View view) {
         // The dialog is closed first, so retryDeposit runs with no dialog showing.
         fragment.dismissDialog();
         fragment.retryDeposit();
     }

    final DepositCheckFragment fragment;
}
