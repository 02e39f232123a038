/*
 * Copies the b value of each reported camera position into the fragment's zoomLevel, so the
 * fragment keeps the last value the map sent.
 */
package com.banking.activities.fragment;

import com.google.android.gms.maps.model.CameraPosition;

final class LocationCameraChangeListener  implements com.google.android.gms.maps.g{
    LocationCameraChangeListener(LocationFragment locationFragment)
    {
        fragment = locationFragment;
    }

    @Override
    public final void a(CameraPosition cameraposition)
    {
        fragment.zoomLevel = cameraposition.b;
    }

    final LocationFragment fragment;
}
