/*
 * Dialog button listener that only closes the fragment's current dialog, whichever dialog or
 * button fired.
 */
package com.banking.activities.fragment;

import android.content.DialogInterface;

final class DepositCheckDismissClickListener
    implements android.content.DialogInterface.OnClickListener {

    DepositCheckDismissClickListener(DepositCheckFragment depositCheckFragment) {
        fragment = depositCheckFragment;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        fragment.dismissDialog();
    }

    final DepositCheckFragment fragment;
}
