/*
 * Stand-in for Google Play services' GoogleMap (hidden name c); the map renderer cannot be had
 * here. It keeps the camera and the markers and shows them on a plain placeholder view, where a
 * tap on a marker reaches the marker click listener. Hidden names: a(CameraUpdate) move,
 * b(CameraUpdate) and a(CameraUpdate, ms, f) animate, b() camera position, c() clear,
 * d() UI settings, e() projection, a(g) camera change listener, a(h) marker click listener.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.i;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class c {

    final View view;
    private final List<i> markers = new ArrayList<i>();
    private final UiSettings settings = new UiSettings();
    private final Projection projection = new Projection(this);
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 1);
    private g cameraListener;
    private h markerListener;

    c(Context context) {
        view = new View(context) {
            @Override
            protected void onDraw(Canvas canvas) {
                canvas.drawColor(Color.rgb(0xE4, 0xEC, 0xD8));
                List<i> byZ = new ArrayList<i>(markers);
                Collections.sort(byZ, (x, y) -> Float.compare(x.zIndex, y.zIndex));
                for (i marker : byZ) {
                    Bitmap icon = icon(marker);
                    Point p = projection.a(marker.position);
                    canvas.drawBitmap(icon, p.x - icon.getWidth() / 2f, p.y - icon.getHeight(), null);
                }
            }

            @Override
            public boolean onTouchEvent(MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    i tapped = markerAt(event.getX(), event.getY());
                    if (tapped != null && markerListener != null) {
                        markerListener.a(tapped);
                    }
                }
                return true;
            }
        };
    }

    private Bitmap icon(i marker) {
        return BitmapFactory.decodeResource(view.getResources(), marker.icon.resourceId);
    }

    /** The topmost marker whose image covers the point, or null. */
    i markerAt(float x, float y) {
        i found = null;
        for (i marker : markers) {
            Bitmap icon = icon(marker);
            Point p = projection.a(marker.position);
            if (Math.abs(x - p.x) <= icon.getWidth() / 2f && y <= p.y && y >= p.y - icon.getHeight()
                    && (found == null || marker.zIndex >= found.zIndex)) {
                found = marker;
            }
        }
        return found;
    }

    public void a(CameraUpdate update) {
        camera = update.apply(camera);
        view.invalidate();
        if (cameraListener != null) {
            cameraListener.a(camera);
        }
    }

    public void b(CameraUpdate update) {
        a(update);
    }

    public void a(CameraUpdate update, int durationMs, f callback) {
        a(update);
        if (callback != null) {
            callback.a();
        }
    }

    public CameraPosition b() {
        return camera;
    }

    public void c() {
        markers.clear();
        view.invalidate();
    }

    public UiSettings d() {
        return settings;
    }

    public Projection e() {
        return projection;
    }

    public void a(g listener) {
        cameraListener = listener;
    }

    public void a(h listener) {
        markerListener = listener;
    }

    public i addMarker(MarkerOptions options) {
        i marker = new i(options);
        markers.add(marker);
        view.invalidate();
        return marker;
    }
}
