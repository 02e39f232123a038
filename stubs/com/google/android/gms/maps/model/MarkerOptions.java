/*
 * Stand-in for Google Play services' MarkerOptions (hidden names: a(String) title, b(String)
 * snippet, a(float) z-index; c() and d() are display flags the placeholder map does not draw).
 */
package com.google.android.gms.maps.model;

public final class MarkerOptions {

    LatLng position;
    BitmapDescriptor icon;
    float zIndex;
    String title;
    String snippet;

    public MarkerOptions position(LatLng latLng) {
        position = latLng;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor descriptor) {
        icon = descriptor;
        return this;
    }

    public MarkerOptions a(float z) {
        zIndex = z;
        return this;
    }

    public MarkerOptions a(String text) {
        title = text;
        return this;
    }

    public MarkerOptions b(String text) {
        snippet = text;
        return this;
    }

    public MarkerOptions c() {
        return this;
    }

    public MarkerOptions d() {
        return this;
    }
}
