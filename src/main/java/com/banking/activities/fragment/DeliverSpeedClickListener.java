/*
 * Tap on the delivery-speed field opens the fragment's selection popup in delivery-speed mode, one
 * of the two SendMoneyField values.
 */
package com.banking.activities.fragment;

import android.view.View;

final class DeliverSpeedClickListener implements View.OnClickListener {
    final SendMoneyFragment fragment;
    DeliverSpeedClickListener(final SendMoneyFragment aFragment) {
        fragment = aFragment;
    }
    @Override
    public final void onClick(final View v) {
        fragment.showSelectionPopup(SendMoneyField.DELIVER_SPEED);
    }
}
