/*
 * Retry button handler for DepositCheckFragment; every click only asks the fragment to show host
 * dialog 207.
 */
package com.banking.activities.fragment;

import android.view.View;

/*package*/ final class DepositCheckRetryListener implements View.OnClickListener {
    final DepositCheckFragment fragment;

    /*package*/ DepositCheckRetryListener(DepositCheckFragment fragment) {
        this.fragment = fragment;
    }



    @Override
    public void onClick(View v) {
        fragment.showHostDialog(207);
    }


}
