package com.banking.activities.fragment;

import android.os.Handler;
import android.os.Message;

final class CameraPreviewHandler extends Handler {

    final CameraFragment fragment;

    CameraPreviewHandler(final CameraFragment f) {
        super();
        fragment = f;
    }

    @Override public final void handleMessage(final Message msg) {
        fragment.resetFocus();
        // The focus loop starts only once the preview check passes, and cameraReady keeps the
        // result.
        fragment.cameraReady = fragment.cameraPreview != null;
        if (fragment.cameraReady) {
            fragment.registerSensorListeners();
        }
    }
}
