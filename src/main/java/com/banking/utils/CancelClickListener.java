/*
 * Handles the OK button of DialogFactory's phone-number dialog by calling onFailure on the
 * factory's listener, read at click time, or doing nothing if none is set.
 */
package com.banking.utils;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
    final DialogFactory factory;

    CancelClickListener(final DialogFactory pDialogFactory) {
        factory = pDialogFactory;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        if (factory.listener != null) {
            factory.listener.onFailure();
        }
    }
}
