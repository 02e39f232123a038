/*
 * Dismisses the dialog supplied at construction when the view it listens to is clicked.
 */
package com.banking.activities.fragment;

import android.app.Dialog;
import android.view.View;

/**
 * Only closes the dialog. No selection or fragment state changes.
 */
final class SendMoneyDialogDismissClickListener implements View.OnClickListener {
    final SendMoneyFragment fragment;
    final Dialog dialog;
    SendMoneyDialogDismissClickListener(final SendMoneyFragment aFragment, final Dialog aDialog) {
        fragment = aFragment;
        dialog = aDialog;
    }
    @Override
    public final void onClick(final View v) {
        // The dialog is dismissed without a null check, so a non-null dialog must be given to the
        // constructor.
        dialog.dismiss();
    }

}
