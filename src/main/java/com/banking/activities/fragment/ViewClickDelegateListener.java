/*
 * Forwards any click on its view to amountRow.performClick(), so amountRow's own click listener
 * runs as if amountRow itself had been tapped.
 */
package com.banking.activities.fragment;

import android.view.View;

/*package*/ final class ViewClickDelegateListener implements View.OnClickListener {
    final DepositCheckFragment fragment;

    /*package*/ ViewClickDelegateListener(DepositCheckFragment fragment) {
        this.fragment = fragment;
    }



    @Override
    public void onClick(View v) {
        fragment.amountRow.performClick();
    }


}
