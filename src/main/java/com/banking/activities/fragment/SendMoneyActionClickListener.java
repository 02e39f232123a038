/*
 * Tap handler that only asks the send-money fragment to open contact details; it keeps no state
 * besides that reference.
 */
package com.banking.activities.fragment;

import android.view.View;

final class SendMoneyActionClickListener implements View.OnClickListener {
    final SendMoneyFragment fragment;
    SendMoneyActionClickListener(final SendMoneyFragment aFragment) {
        fragment = aFragment;
    }
    @Override
    public final void onClick(final View v) {
        fragment.openContactDetails();
    }
}
