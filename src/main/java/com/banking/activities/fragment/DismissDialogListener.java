/*
 * Handles the confirm button of the number-required dialog: it dismisses the dialog and clears the
 * static flag so onResume does not reopen it, without calling the activity.
 */
package com.banking.activities.fragment;

import android.app.Dialog;
import android.view.View;

final class DismissDialogListener implements View.OnClickListener {

    final Dialog dialog;
    final P2PSharedSecretFragment owner;

    DismissDialogListener(P2PSharedSecretFragment fragment, Dialog dialog1) {
        owner = fragment;
        dialog = dialog1;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        P2PSharedSecretFragment.confirmDialogShown = false;
    }
}
