/*
 * Stand-in for Google Play services' Projection: a(LatLng) is the point on the map view, in Web
 * Mercator at the camera's zoom (256 dp tiles), the camera target at the view's centre.
 */
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.LatLng;

public final class Projection {

    private final c map;

    Projection(c map) {
        this.map = map;
    }

    public Point a(LatLng latLng) {
        double size = 256 * map.view.getResources().getDisplayMetrics().density * Math.pow(2, map.b().b);
        double x = world(latLng)[0] - world(map.b().a)[0];
        double y = world(latLng)[1] - world(map.b().a)[1];
        return new Point((int) Math.round(map.view.getWidth() / 2.0 + x * size),
                (int) Math.round(map.view.getHeight() / 2.0 + y * size));
    }

    /** The point on a world of size 1. */
    private static double[] world(LatLng latLng) {
        double sin = Math.sin(Math.toRadians(latLng.a));
        return new double[] {(latLng.b + 180) / 360, 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)};
    }
}
