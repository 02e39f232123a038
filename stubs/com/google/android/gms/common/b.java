/* Stand-in for Google Play services' availability check (hidden name), which cannot be had here.
   It answers 0, "available": the maps stand-ins in stubs/ take the place of the services. */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

public class b {

    public static int a(Context context) {
        return 0;
    }

    /** The services' open-source licence text: the stand-ins are this project's own code. */
    public static String b(Context context) {
        return "The map on this device is drawn by the app's own stand-in for Google Play services.";
    }

    /** The services' error dialog for a status: none, as the stand-in is always available. */
    public static Dialog a(int status, Activity activity) {
        return null;
    }
}
