/*
 * Dialog button listener that only calls onFailure on the Contact Us fragment, whichever button it
 * is attached to.
 */
package com.banking.activities.fragment;

import android.content.DialogInterface;

final class ContactUsDialogCancelListener implements DialogInterface.OnClickListener {

    final ContactUsFragment fragment;

    ContactUsDialogCancelListener(final ContactUsFragment f) {
        fragment = f;
    }

    @Override public final void onClick(final DialogInterface dialog, final int which) {
        fragment.onFailure();
    }
}
