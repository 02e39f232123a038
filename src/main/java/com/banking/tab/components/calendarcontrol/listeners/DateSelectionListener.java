package com.banking.tab.components.calendarcontrol.listeners;

import java.util.Calendar;

/**
 * Callback for a selected calendar date.
 */
public interface DateSelectionListener {

	/**
	 * Fires when a date is selected.
	 */
	public void onDateSelected(int position, Calendar cal,
			int currentSelectedPosion);
}
