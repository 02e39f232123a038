/* Stand-in for Google Play services' BitmapDescriptor: a marker's image, a drawable resource. */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    public final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
