/*
 * Turns a marker tap into a location selection on the fragment.
 */
package com.banking.activities.fragment;

final class LocationMarkerClickListener implements com.google.android.gms.maps.h
{
    final LocationFragment fragment;

    LocationMarkerClickListener(LocationFragment locationFragment)
    {
        fragment = locationFragment;
    }

    @Override
    public final boolean a(com.google.android.gms.maps.model.i marker)
    {
        int i;
        // Only markers whose a() text equals ATM, Branch or ATM & Branch, in any letter case, are
        // handled. b() must parse to a non-negative index: "3" selects row 3, while "x" leaves -1
        // and is skipped.
        if(marker.a().equalsIgnoreCase("ATM") || marker.a().equalsIgnoreCase("Branch") || marker.a().equalsIgnoreCase("ATM & Branch"))
        {
            i = -1;
            try
            {
                i = Integer.parseInt(marker.b());
            }
            catch(Exception exception) { }
            if(i >= 0)
                fragment.onMarkerTapped(i);
        }
        // true is returned for every marker, whether or not it was handled.
        return true;
    }
}
