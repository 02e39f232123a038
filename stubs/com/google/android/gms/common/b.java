/* Stand-in for Google Play services' availability check (hidden name), which cannot be had here.
   It answers 0, "available": the maps stand-ins in stubs/ take the place of the services. */
package com.google.android.gms.common;

import android.content.Context;

public class b {

    public static int a(Context context) {
        return 0;
    }
}
