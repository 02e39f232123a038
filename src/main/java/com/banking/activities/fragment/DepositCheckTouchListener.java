/*
 * Touch listener that refreshes the deposit amount rows on every touch event its view receives.
 */
package com.banking.activities.fragment;

import android.view.MotionEvent;
import android.view.View;

/*package*/ final class DepositCheckTouchListener implements View.OnTouchListener {
    final DepositCheckFragment fragment;

    /*package*/ DepositCheckTouchListener(DepositCheckFragment fragment) {
        this.fragment = fragment;
    }



    @Override
    public boolean onTouch(View v, MotionEvent event) {
        fragment.updateAmountRows();
        // Returning false leaves the event unconsumed, so the view still handles the touch itself.
        return false;
    }


}
