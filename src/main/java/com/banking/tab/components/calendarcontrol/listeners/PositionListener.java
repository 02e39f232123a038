package com.banking.tab.components.calendarcontrol.listeners;

/**
 * Receives a position offset from the parent view.
 */
public interface PositionListener {

	/**
	 * Fires when parent view position is selected.
	 */
	public void onPositionSelected(int offset);
}
