/* Stand-in for Google Play services' GoogleMap.OnCameraChangeListener (hidden name g). */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public interface g {
    void a(CameraPosition position);
}
