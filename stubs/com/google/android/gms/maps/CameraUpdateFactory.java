/* Stand-in for Google Play services' CameraUpdateFactory (hidden names: a() zoom in, b() zoom out, a(float) zoom to). */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {

    public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
        return new CameraUpdate(target, zoom, 0);
    }

    public static CameraUpdate newLatLng(LatLng target) {
        return new CameraUpdate(target, Float.NaN, 0);
    }

    public static CameraUpdate a(float zoom) {
        return new CameraUpdate(null, zoom, 0);
    }

    public static CameraUpdate a() {
        return new CameraUpdate(null, Float.NaN, 1);
    }

    public static CameraUpdate b() {
        return new CameraUpdate(null, Float.NaN, -1);
    }
}
