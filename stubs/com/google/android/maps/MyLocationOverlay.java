/* Stand-in for the old Google Maps add-on's MyLocationOverlay; the placeholder map shows no compass. */
package com.google.android.maps;

public class MyLocationOverlay {

    public void disableCompass() {
    }
}
