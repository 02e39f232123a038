/*
 * Shows information text on the schedule-payment fragment for a position chosen in the calendar.
 */
package com.banking.tab.fragment;

import com.banking.tab.components.calendarcontrol.listeners.PositionListener;
import com.banking.utils.AppUtils;

final class CalendarDaySelectionListener implements PositionListener {

    final SchedulePaymentFragmentTab fragment;

    CalendarDaySelectionListener(SchedulePaymentFragmentTab fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPositionSelected(int position) {
        // The position is used directly as a string resource id, so the caller has to pass a
        // resource id.
        fragment.showInformation(AppUtils.getStringForId(position));
    }

}
