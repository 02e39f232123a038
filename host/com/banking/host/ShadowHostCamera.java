package com.banking.host;

import android.hardware.Camera;
import android.view.SurfaceView;
import android.view.View;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The phone's camera as the host gives it: it sees the JPEG of the last "camera FILE" command,
 * focuses at once and hands that JPEG to the app's picture callback.
 */
@Implements(Camera.class)
public class ShadowHostCamera extends ShadowCamera {

    /** What the camera sees. */
    public static byte[] picture = new byte[0];

    @RealObject
    private Camera camera;

    /** The camera screen as a phone shows it: the preview's surface appears; then the button is pressed. */
    public static void capture(SurfaceView preview, View button) {
        ((ShadowSurfaceView) Shadow.extract(preview)).getFakeSurfaceHolder()
                .emitSurfaceChanged(0, preview.getWidth(), preview.getHeight());
        button.performClick();
    }

    @Implementation
    @Override
    protected void autoFocus(Camera.AutoFocusCallback callback) {
        callback.onAutoFocus(true, camera);
    }

    @Implementation
    @Override
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
        if (jpeg != null) {
            jpeg.onPictureTaken(picture, camera);
        }
    }
}
