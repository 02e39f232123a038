/*
 * Forwards every click on its view to the bill pay fragment it was built with, which then starts a
 * new payment.
 */
package com.banking.activities.fragment;

import android.view.View;

final class BillPayClickListener implements View.OnClickListener {

    final BillPayFragment fragment;

    BillPayClickListener(final BillPayFragment f) {
        fragment = f;
    }

    @Override public final void onClick(final View view) {
        // Forwards to the fragment's new payment action.
        fragment.startNewPayment();
    }
}
