/* Stand-in for the old Google Maps add-on's MapActivity, whose presence DeviceCapabilities.hasMapsApi probes. */
package com.google.android.maps;

import android.app.Activity;

public abstract class MapActivity extends Activity {
}
