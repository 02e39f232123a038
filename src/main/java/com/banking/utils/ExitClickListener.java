/*
 * Handles the exit confirmation's positive button by reporting onError(101), the exit dialog's
 * type code, and then onFailure to the factory's listener, if one is set.
 */
package com.banking.utils;

import android.content.DialogInterface;

final class ExitClickListener implements DialogInterface.OnClickListener {
    final DialogFactory factory;

    ExitClickListener(final DialogFactory pDialogFactory) {
        factory = pDialogFactory;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        if (factory.listener != null) {
            factory.listener.onError(101);
            factory.listener.onFailure();
        }
    }
}
