/*
 * Dialog button handler that cancels the dialog, whichever button was pressed.
 */
package com.banking.components;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
    final PRSpinner spinner;

    CancelDialogListener(PRSpinner spinner) {
        this.spinner = spinner;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        // Cancel rather than dismiss, so any cancel listener set on the dialog also runs.
        dialogInterface.cancel();
    }
}
