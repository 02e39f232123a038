package com.banking.activities.fragment;

import android.hardware.Camera;

final class CameraAutoFocusCallback implements Camera.AutoFocusCallback {

    final CameraFragment fragment;

    CameraAutoFocusCallback(final CameraFragment f) {
        fragment = f;
    }

    /**
     * Runs whether or not focus succeeded. focusHandler gets a message 500 ms later, and the time
     * is recorded.
     */
    @Override public final void onAutoFocus(final boolean success, final Camera camera) {
        fragment.resetFocus();
        fragment.showFocusIndicator();
        fragment.scheduleFocusRetry();
        fragment.focusHandler.sendEmptyMessageDelayed(0, 500);
        fragment.lastFocusTime = System.currentTimeMillis();
    }
}
