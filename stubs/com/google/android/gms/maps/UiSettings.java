/* Stand-in for Google Play services' UiSettings: a(boolean) sets, a() reads the zoom controls flag. */
package com.google.android.gms.maps;

public final class UiSettings {

    private boolean zoomControls = true;

    public void a(boolean enabled) {
        zoomControls = enabled;
    }

    public boolean a() {
        return zoomControls;
    }
}
