/*
 * Dialog button handler that re-enables the transfer fragment's view components, shows its
 * no-account message and then dismisses the dialog, whatever button was pressed.
 */
package com.banking.tab.fragment;

import android.content.DialogInterface;

final class DialogConfirmListener implements DialogInterface.OnClickListener {

    final TransferFragmentTab fragment;

    DialogConfirmListener(TransferFragmentTab fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        fragment.enableViewComponents();
        fragment.showNoAccountMessage();
        dialog.dismiss();
    }
}
