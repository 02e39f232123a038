/*
 * Handles the retry dialog's button by reporting onError(103), that dialog's type code, and then
 * onFailure to the factory's listener, if one is set.
 */
package com.banking.utils;

import android.content.DialogInterface;

final class RetryClickListener implements DialogInterface.OnClickListener {
    final DialogFactory factory;

    RetryClickListener(final DialogFactory pDialogFactory) {
        factory = pDialogFactory;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        if (factory.listener != null) {
            factory.listener.onError(103);
            factory.listener.onFailure();
        }
    }
}
