package com.banking.activities.fragment;

import android.hardware.Camera;

final class CameraAutoFocusCallback implements Camera.AutoFocusCallback {

    final CameraFragment fragment;

    CameraAutoFocusCallback(final CameraFragment f) {
        fragment = f;
    }

    /**
     * Runs whether or not focus succeeded. focusImageHandler gets a message 500 ms later, and the time
     * is recorded.
     */
    @Override public final void onAutoFocus(final boolean success, final Camera camera) {
        fragment.resetFocus();
        fragment.showFocusedImage();
        fragment.focusImageHandler.sendEmptyMessageDelayed(0, 500);
        fragment.lastAutoFocusTime = System.currentTimeMillis();
    }
}
