/* Stand-in for Google Play services' SupportMapFragment (hidden name n): its view is the placeholder map, a() the map. */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class n extends Fragment {

    private c map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return a().view;
    }

    public final c a() {
        if (map == null) {
            map = new c(getActivity());
        }
        return map;
    }
}
