/* Stand-in for Google Play services' CameraUpdate: a new target, a new zoom or a zoom step. */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {

    private final LatLng target;
    private final float zoom;
    private final float step;

    CameraUpdate(LatLng target, float zoom, float step) {
        this.target = target;
        this.zoom = zoom;
        this.step = step;
    }

    CameraPosition apply(CameraPosition from) {
        float z = Float.isNaN(zoom) ? from.b + step : zoom;
        return new CameraPosition(target != null ? target : from.a, Math.max(0, Math.min(21, z)));
    }
}
