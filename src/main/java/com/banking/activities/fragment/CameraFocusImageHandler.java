/*
 * Handler that, for any message, sets the camera overlay's focus image type to 1003 and
 * invalidates the overlay so it redraws.
 */
package com.banking.activities.fragment;

import android.os.Handler;
import android.os.Message;

final class CameraFocusImageHandler extends Handler {

    final CameraFragment fragment;

    CameraFocusImageHandler(final CameraFragment f) {
        super();
        fragment = f;
    }

    /**
     * The message's contents are never read, so every message has the same effect.
     */
    @Override public final void handleMessage(final Message msg) {
        fragment.overlay.setFoucsImageType(1003);
        fragment.overlay.invalidate();
    }
}
