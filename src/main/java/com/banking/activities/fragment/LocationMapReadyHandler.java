/*
 * Applies a camera update, fixed at construction, to the fragment's map when a message arrives.
 */
package com.banking.activities.fragment;

import android.os.Handler;
import android.os.Message;

final class LocationMapReadyHandler extends Handler {

    LocationMapReadyHandler(LocationFragment locationFragment, com.google.android.gms.maps.CameraUpdate update) {
        fragment = locationFragment;
        cameraUpdate = update;
    }

    @Override
    public final void handleMessage(Message message) {
        // The map may still be null if the fragment has not obtained it; in that case the message
        // does nothing.
        if(fragment.map != null)
            fragment.map.a(cameraUpdate);
    }

    final LocationFragment fragment;
    final com.google.android.gms.maps.CameraUpdate cameraUpdate;
}
