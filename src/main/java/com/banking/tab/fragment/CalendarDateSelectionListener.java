/*
 * Takes a date picked in the calendar control, stores it on the schedule-payment fragment, shows
 * or clears the date error, and then refreshes the fragment's cancel state.
 */
package com.banking.tab.fragment;

import com.banking.tab.components.calendarcontrol.listeners.DateSelectionListener;
import com.banking.utils.AppUtils;

import java.util.Calendar;

final class CalendarDateSelectionListener implements DateSelectionListener {

    final SchedulePaymentFragmentTab fragment;

    CalendarDateSelectionListener(SchedulePaymentFragmentTab fragment) {
        this.fragment = fragment;
    }


    @Override
    public final void onDateSelected(int status, Calendar cal, int errorMessageResId) {
        // Only status 0 stores the date and updates the error text. Any other status skips both
        // steps but still runs the two cancel-state calls below.
        if (status == 0) {

            // Stored as epoch milliseconds.
            fragment.selectedDate = cal.getTime().getTime();
            // -1 means there is no message, so null is passed to clear any error already shown.
            if (errorMessageResId != -1) {
                fragment.showDateError(AppUtils.getStringForId(errorMessageResId));
            } else {
                fragment.showDateError((String) null);
            }
        }

        fragment.markCancelShowing();
        fragment.syncCancelState();
    }

}
