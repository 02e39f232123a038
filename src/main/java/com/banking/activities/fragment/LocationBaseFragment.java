/*
 * Base fragment for location screens. Once the activity exists, it finds the child map fragment
 * and its map, and it widens view lookup to the map container. Subclasses read map, mapFragment
 * and mapViewContainer, which stay null until onActivityCreated runs.
 */
package com.banking.activities.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.banking.controller.BaseController;
import com.banking.tab.components.CustomSupportMapFragment;
import com.ifs.banking.fiid5399.R;

public class LocationBaseFragment extends BaseController
{

    protected com.google.android.gms.maps.c map;
    protected CustomSupportMapFragment mapFragment;
    protected boolean mapReady;
    protected View mapViewContainer;

    public LocationBaseFragment()
    {
        mapViewContainer = null;
        mapFragment = null;
        map = null;
        mapReady = false;
    }

    @Override
    public void onActivityCreated(Bundle bundle)
    {
        super.onActivityCreated(bundle);
        Log.e("LocationBaseFragment", "on view created");
        mapViewContainer = findView(R.id.mapViewContainer);
        mapFragment = (CustomSupportMapFragment)getChildFragmentManager().findFragmentById(R.id.mapFragment);
        if(mapFragment != null)
        {
            // Retaining the map fragment keeps it across configuration changes instead of
            // recreating it.
            mapFragment.setRetainInstance(true);
            // map is taken from mapFragment.a() only when the child fragment was found; otherwise
            // it stays null.
            map = mapFragment.a();
        }
    }

    // Falls back to the map container for views the base lookup does not find
    @Override
    public final View findView(int i)
    {
        View view;
        view = super.findView(i);
        Log.e("map view found", (new StringBuilder()).append(view).toString());
        // mapViewContainer is assigned in onActivityCreated, so this fallback depends on that
        // having run first.
        if(view == null)
            view = mapViewContainer.findViewById(i);
        return view;
    }
}
