/*
 * Click handler for the cancel button; it passes its owning fragment to
 * P2PDetailFragment.cancelPayment, which dispatches the cancel request.
 */
package com.banking.activities.fragment;

import android.view.View;

final class CancelPaymentClickListener implements View.OnClickListener {

    final P2PDetailFragment owner;

    CancelPaymentClickListener(P2PDetailFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void onClick(View v) {
        P2PDetailFragment.cancelPayment(owner);
    }

}
