package com.banking.activities.fragment;

import android.view.View;

/**
 * The front row: review of the front picture, or the camera.
 */
final class DepositFrontRowClickListener implements View.OnClickListener {
    final DepositCheckFragment fragment;

    DepositFrontRowClickListener(DepositCheckFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        DepositCheckFragment.onFrontImageRequested(fragment);
    }
}
