package com.banking.tab.components;

import android.view.View;

/**
 * One image that a ViewMover carries from a start to an end point on the screen. A live item is
 * the floating image of a drag in progress (a DragShadow), already on the screen; any other item
 * is a snapshot that the mover puts up for the trip.
 */
public final class DragImageItem {

	final View view;
	final int fromX;
	final int fromY;
	final int toX;
	final int toY;
	final boolean live;

	public DragImageItem(View view, int fromX, int fromY, int toX, int toY, boolean live) {
		this.view = view;
		this.fromX = fromX;
		this.fromY = fromY;
		this.toX = toX;
		this.toY = toY;
		this.live = live;
	}
}
