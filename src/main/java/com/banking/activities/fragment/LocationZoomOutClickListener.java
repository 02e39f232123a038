/*
 * Applies the update from CameraUpdateFactory.b() to the fragment's map, then refreshes zoomLevel
 * from the map's current state.
 */
package com.banking.activities.fragment;

import android.view.View;

final class LocationZoomOutClickListener
    implements android.view.View.OnClickListener {

    LocationZoomOutClickListener(LocationFragment locationFragment) {
        fragment = locationFragment;
    }

    @Override
    public final void onClick(View view) {
        com.google.android.gms.maps.CameraUpdate cameraUpdate = com.google.android.gms.maps.CameraUpdateFactory.b();
        fragment.map.b(cameraUpdate);
        // zoomLevel is read back from map.b() right after the update, so it holds whatever the map
        // reports at that moment.
        fragment.zoomLevel = fragment.map.b().b;
    }

    final LocationFragment fragment;
}
