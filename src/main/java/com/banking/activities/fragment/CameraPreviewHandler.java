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
        // The focus loop starts only once the preview check passes, and previewReady keeps the
        // result.
        fragment.previewReady = fragment.captureHelper.checkPreview();
        if (fragment.previewReady) {
            fragment.startFocusLoop();
        }
    }
}
