/*
 * Click listener that submits the check deposit by calling submitDeposit on the confirmation
 * fragment it was built with.
 */
package com.banking.activities.fragment;

import android.view.View;

final class CheckDepositConfirmClickListener implements View.OnClickListener {

    final CheckDepositConfirmationFragment fragment;

    CheckDepositConfirmClickListener(final CheckDepositConfirmationFragment f) {
        fragment = f;
    }

    @Override
    public final void onClick(final View v) {
        fragment.submitDeposit();
    }
}
