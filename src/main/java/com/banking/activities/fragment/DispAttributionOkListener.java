/*
 * Dialog button listener that requests reauthentication, the same call
 * DispAttributionCancelListener makes.
 */
package com.banking.activities.fragment;

import android.content.DialogInterface;

final class DispAttributionOkListener
    implements android.content.DialogInterface.OnClickListener {

    private DispAttributionOkListener(DispAttributionFragment dispAttributionFragment) {
        fragment = dispAttributionFragment;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        fragment.requestReauth();
    }

    /**
     * byte0 is ignored; this constructor lets package code create the listener while the
     * one-argument constructor stays private.
     */
    DispAttributionOkListener(DispAttributionFragment dispAttributionFragment, byte byte0) {
        this(dispAttributionFragment);
    }

    final DispAttributionFragment fragment;
}
