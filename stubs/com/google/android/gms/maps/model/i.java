/* Stand-in for Google Play services' Marker (hidden name i): a() title, b() snippet. */
package com.google.android.gms.maps.model;

public final class i {

    public final LatLng position;
    public final BitmapDescriptor icon;
    public final float zIndex;
    private final String title;
    private final String snippet;

    public i(MarkerOptions options) {
        position = options.position;
        icon = options.icon;
        zIndex = options.zIndex;
        title = options.title;
        snippet = options.snippet;
    }

    public String a() {
        return title;
    }

    public String b() {
        return snippet;
    }

    /** Shows the info window, which the placeholder map has none of. */
    public void c() {
    }
}
