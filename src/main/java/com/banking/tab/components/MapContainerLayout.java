package com.banking.tab.components;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * The map fragment's container: a touch on the map goes to the fragment's touch listener, when one
 * is set, before the map gets it.
 */
public class MapContainerLayout extends FrameLayout {
	private final CustomSupportMapFragment fragment;

	public MapContainerLayout(CustomSupportMapFragment fragment, Context context) {
		super(context);
		this.fragment = fragment;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (fragment.touchListener != null) {
			fragment.touchListener.onTouch(this, event);
		}
		return super.dispatchTouchEvent(event);
	}
}
