/*
 * Click listener that dismisses the dialog it was given at construction whenever its view is
 * clicked.
 */
package com.banking.activities.fragment;

import android.app.Dialog;
import android.view.View;

final class TransferDismissListener implements View.OnClickListener {

    final TransferFragment fragment;
    final Dialog dialog;

    TransferDismissListener(final TransferFragment f, final Dialog d) {
        fragment = f;
        dialog = d;
    }

    @Override public final void onClick(final View v) {
        dialog.dismiss();
    }
}
