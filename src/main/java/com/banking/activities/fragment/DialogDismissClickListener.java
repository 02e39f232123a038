/*
 * View click listener that closes the dialog it was given.
 */
package com.banking.activities.fragment;

import android.app.Dialog;
import android.view.View;

final class DialogDismissClickListener
    implements android.view.View.OnClickListener {

    DialogDismissClickListener(DepositCheckFragment depositCheckFragment, Dialog dialog1) {
        fragment = depositCheckFragment;
        dialog = dialog1;
    }

    @Override
    public final void onClick(View view) {
        // Only the dialog passed at construction is closed, whichever view was clicked.
        dialog.dismiss();
    }

    final Dialog dialog;
    final DepositCheckFragment fragment;
}
