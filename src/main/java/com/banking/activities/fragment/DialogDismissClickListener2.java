package com.banking.activities.fragment;

import android.app.Dialog;
import android.view.View;

/**
 * Only closes the dialog. No selection or fragment state changes.
 */
final class DialogDismissClickListener2 implements View.OnClickListener {
    final SendMoneyFragment fragment;
    final Dialog dialog;
    DialogDismissClickListener2(final SendMoneyFragment aFragment, final Dialog aDialog) {
        fragment = aFragment;
        dialog = aDialog;
    }
    @Override
    public final void onClick(final View v) {
        dialog.dismiss();
    }

}
