/*
 * Routes a tap on the front image holder to the fragment's static review method with the front
 * error state.
 */
package com.banking.activities.fragment;

import android.view.View;

/**
 * The front picture: its review, with its errors.
 */
final class FrontImageHolderClickListener implements View.OnClickListener {
    final DepositCheckFragment fragment;

    FrontImageHolderClickListener(DepositCheckFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The fragment is passed explicitly because reviewFrontImage is static, and the front
        // error list is likewise static.
        DepositCheckFragment.reviewFrontImage(fragment, fragment.frontHasError, DepositCheckFragment.frontVerifyErrors);
    }
}
