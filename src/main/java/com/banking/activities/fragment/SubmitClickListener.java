/*
 * Submit button handler that runs the fragment's showErrorDialog, which submits a valid number or
 * opens the number-required dialog.
 */
package com.banking.activities.fragment;

import android.view.View;

final class SubmitClickListener implements View.OnClickListener {
    final P2PSharedSecretFragment owner;

    SubmitClickListener(P2PSharedSecretFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void onClick(View v) {
        owner.showErrorDialog();
    }
}
