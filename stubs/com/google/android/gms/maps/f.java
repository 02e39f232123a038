/* Stand-in for Google Play services' GoogleMap.CancelableCallback (hidden name f): a() when the camera move ends. */
package com.google.android.gms.maps;

public interface f {
    void a();
}
