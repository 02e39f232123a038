/* Stand-in for Google Play services' GoogleMap.OnMarkerClickListener (hidden name h). */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.i;

public interface h {
    boolean a(i marker);
}
