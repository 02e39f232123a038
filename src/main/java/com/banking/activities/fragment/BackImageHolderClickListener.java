/*
 * Routes a tap on the back image holder to the fragment's snap review with code 1002 and the back
 * error state.
 */
package com.banking.activities.fragment;

import android.view.View;

/**
 * The back picture: its review, with its errors.
 */
final class BackImageHolderClickListener implements View.OnClickListener {
    final DepositCheckFragment fragment;

    BackImageHolderClickListener(DepositCheckFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The error flag is read from the fragment instance, but the error list comes from a
        // static field.
        fragment.openReviewSnap(1002, fragment.backHasError, DepositCheckFragment.backVerifyErrors);
    }
}
