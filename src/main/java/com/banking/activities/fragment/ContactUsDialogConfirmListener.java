/*
 * Dialog button listener that calls the Contact Us fragment's onFailure and then callPhoneNumber,
 * always in that order, when pressed.
 */
package com.banking.activities.fragment;

import android.content.DialogInterface;

final class ContactUsDialogConfirmListener implements DialogInterface.OnClickListener {

    final ContactUsFragment fragment;

    ContactUsDialogConfirmListener(final ContactUsFragment f) {
        fragment = f;
    }

    @Override public final void onClick(final DialogInterface dialog, final int which) {
        fragment.onFailure();
        fragment.callPhoneNumber();
    }
}
