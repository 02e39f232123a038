/*
 * Dialog button handler that re-enables the transfer fragment's view components and then dismisses
 * the dialog; the button index is not consulted.
 */
package com.banking.tab.fragment;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnClickListener {

    final TransferFragmentTab fragment;

    DialogCancelListener(TransferFragmentTab fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        fragment.enableViewComponents();
        dialog.dismiss();
    }
}
