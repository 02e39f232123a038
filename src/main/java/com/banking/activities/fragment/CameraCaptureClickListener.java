/*
 * Starts a picture capture on click, using the fragment's captureBusy flag so that a click during
 * a capture that is already under way does nothing.
 */
package com.banking.activities.fragment;

import android.view.View;

final class CameraCaptureClickListener implements View.OnClickListener {

    final CameraFragment fragment;

    CameraCaptureClickListener(final CameraFragment f) {
        fragment = f;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(final View v) {
        if (!fragment.captureBusy) {
            // The button is disabled and captureBusy is set before takePicture to block repeat
            // clicks; neither is undone in this listener.
            v.setEnabled(false);

            fragment.captureBusy = true;
            fragment.cameraPreview.takePicture();
        }
    }
}
