/*
 * Opens a directions link from the fragment's start coordinates to the location's coordinates by
 * firing a VIEW intent, letting the system choose the app that handles it.
 */
package com.banking.activities.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class LocationDirectionsClickListener implements View.OnClickListener{

    LocationDirectionsClickListener(LocationDetailFragment locationDetailFragment)
    {
        fragment = locationDetailFragment;
    }

    @Override
    public final void onClick(View view)
    {
        // The link carries saddr as start latitude,longitude and daddr as destination
        // latitude,longitude, for example saddr=40.0,-75.0&daddr=40.1,-75.2.
        String s = (new StringBuilder("http://maps.google.com/maps?saddr=")).append(fragment.startLatitude).append(",").append(fragment.startLongitude).append("&daddr=").append(fragment.latitude).append(",").append(fragment.longitude).toString();
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(s));
        fragment.startActivity(intent);
    }

    final LocationDetailFragment fragment;
}
