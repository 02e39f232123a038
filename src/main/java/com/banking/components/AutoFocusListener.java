/*
 * Starts the still capture once autofocus finishes, whatever the focusing result.
 */
package com.banking.components;

import android.hardware.Camera;

import com.banking.utils.AppUtils;

final class AutoFocusListener implements Camera.AutoFocusCallback {
    final CameraPreview owner;

    AutoFocusListener(CameraPreview owner) {
        this.owner = owner;
    }

    @Override
    public final void onAutoFocus(boolean flag, Camera camera) {
        // The success flag is ignored, so a picture is taken even when focusing failed; only the
        // JPEG callback is given.
        this.owner.camera.takePicture(null, null, this.owner.pictureCallback);
        AppUtils.logError("AUTOFOCUS", "Called Autofocus");
    }
}
