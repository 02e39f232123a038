/*
 * Handler that calls requestReauth on the splash fragment for any message it receives, ignoring
 * the message's contents.
 */
package com.banking.activities.fragment;

import android.os.Handler;
import android.os.Message;

final class SplashHandler extends Handler {

    final SplashFragment fragment;

    SplashHandler(final SplashFragment f) {
        super();
        fragment = f;
    }

    @Override public final void handleMessage(final Message msg) {
        fragment.requestReauth();
    }
}
