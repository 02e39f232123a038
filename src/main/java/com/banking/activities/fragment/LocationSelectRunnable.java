/*
 * Runnable that selects a fixed marker position on the fragment, so the selection can be posted to
 * run later.
 */
package com.banking.activities.fragment;

final class LocationSelectRunnable
    implements Runnable {

    LocationSelectRunnable(LocationFragment locationFragment, int i) {
        fragment = locationFragment;
        position = i;
    }

    @Override
    public final void run() {
        fragment.onMarkerTapped(position);
    }

    final LocationFragment fragment;
    final int position;
}
