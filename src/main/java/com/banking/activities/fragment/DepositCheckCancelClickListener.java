/*
 * Click listener that cancels the current deposit through the fragment.
 */
package com.banking.activities.fragment;

import android.view.View;

final class DepositCheckCancelClickListener
     implements android.view.View.OnClickListener {

     DepositCheckCancelClickListener(DepositCheckFragment depositCheckFragment)
     {
         fragment = depositCheckFragment;
     }

     @Override
     public final void onClick(View view) {
         // Every click leads to the same cancel; the clicked view is not inspected.
         fragment.cancelDeposit();
     }

    final DepositCheckFragment fragment;
}
