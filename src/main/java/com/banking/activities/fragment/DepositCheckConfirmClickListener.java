/*
 * Dialog button listener that closes the current dialog and then reviews the front check image.
 */
package com.banking.activities.fragment;

import android.content.DialogInterface;

final class DepositCheckConfirmClickListener
    implements android.content.DialogInterface.OnClickListener {

    DepositCheckConfirmClickListener(DepositCheckFragment depositCheckFragment) {
        fragment = depositCheckFragment;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        fragment.dismissDialog();
        // frontHasError is read from this fragment, while frontVerifyErrors is a static field
        // shared by all instances.
        DepositCheckFragment.reviewFrontImage(fragment, fragment.frontHasError, DepositCheckFragment.frontVerifyErrors);
    }

    final DepositCheckFragment fragment;
}
