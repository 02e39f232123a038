package com.banking.activities.fragment;

import android.view.View;

/**
 * The back row: review of the back picture, or the camera.
 */
final class DepositBackRowClickListener implements View.OnClickListener {
    final DepositCheckFragment fragment;

    DepositBackRowClickListener(DepositCheckFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        DepositCheckFragment.onBackImageRequested(fragment);
    }
}
