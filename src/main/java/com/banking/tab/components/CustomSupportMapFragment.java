/*
 * Map fragment that wraps the superclass's view in a MapContainerLayout built with this fragment
 * and returns that container to the framework. getView still returns the inner map view. A touch
 * listener can be stored in a package-visible field.
 */
package com.banking.tab.components;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class CustomSupportMapFragment extends com.google.android.gms.maps.n {
	View m_contentView;
	View.OnTouchListener touchListener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent,
			Bundle savedInstanceState) {
		View layout = super.onCreateView(inflater, parent, savedInstanceState);
		m_contentView = layout;
		MapContainerLayout mapContainer = new MapContainerLayout(this,
				getActivity());
		mapContainer.addView(layout);
		return mapContainer;
	}

	/*
	 * Returns the map view itself, not its container.
	 */
	@Override
	public View getView() {
		return m_contentView;
	}

	public final void setTouchListener(View.OnTouchListener touchListener) {
		this.touchListener = touchListener;
	}
}
