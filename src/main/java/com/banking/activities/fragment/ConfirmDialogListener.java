/*
 * Handles the cancel button of the number-required dialog: it dismisses the dialog, calls the
 * activity's isFragmentBusy, and clears the static flag so onResume does not reopen it.
 */
package com.banking.activities.fragment;

import android.app.Dialog;
import android.view.View;

final class ConfirmDialogListener implements View.OnClickListener {

    final Dialog dialog;
    final P2PSharedSecretFragment owner;

    ConfirmDialogListener(P2PSharedSecretFragment fragment, Dialog dialog1) {
        owner = fragment;
        dialog = dialog1;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        owner.activity.isFragmentBusy();
        P2PSharedSecretFragment.confirmDialogShown = false;
    }

}
