/*
 * Button listener for the certificate warning dialog raised by SSOWebViewClient. It dismisses the
 * dialog, opens ContactUsActivity and then finishes the SSO browser fragment's host.
 */
package com.banking.activities.fragment;

import android.content.DialogInterface;
import android.content.Intent;

import com.banking.activities.ContactUsActivity;

final class SSOCertWarningListener implements DialogInterface.OnClickListener {

    final SSOWebViewClient viewClient;

    SSOCertWarningListener(final SSOWebViewClient wrapper) {
        viewClient = wrapper;
    }

    @Override public final void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
        final Intent i = new Intent(viewClient.fragment.context, ContactUsActivity.class);
        viewClient.fragment.startActivity(i);
        // The host is finished only after the contact screen has been started.
        viewClient.fragment.finishHost();
    }
}
