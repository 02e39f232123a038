/*
 * Takes the date picked in a DatePickerDialog and stores it on the schedule payment fragment as
 * epoch milliseconds. It then shows the date in the date field, updates the deliver-by message and
 * sets the date error state.
 */
package com.banking.activities.fragment;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.banking.utils.DateHelper;
import com.banking.utils.DateValidator;

import java.text.ParseException;
import java.util.Date;
import java.util.GregorianCalendar;

final class SchedulePaymentDateSetListener implements DatePickerDialog.OnDateSetListener {

    final SchedulePaymentFragment fragment;

    SchedulePaymentDateSetListener(final SchedulePaymentFragment f) {
        fragment = f;
    }

    @Override public final void onDateSet(final DatePicker view, final int year, final int monthOfYear, final int dayOfMonth) {
        // The picker's monthOfYear is zero-based, as GregorianCalendar's month is, so it passes
        // straight through; the time is midnight in the default zone.
        final GregorianCalendar calendar = new GregorianCalendar(year, monthOfYear, dayOfMonth);

        final Date date = calendar.getTime();
        fragment.selectedDate = date.getTime();

        try {
            fragment.dateField.setText(DateHelper.formatMonthDayNarrow(date));
        } catch (final ParseException e) {
            // Fallback.
            fragment.dateField.setText(DateHelper.formatUsDate(date));
        }

        // The deliver-by line follows every pick, whichever branch follows.
        SchedulePaymentFragment.refreshDeliverByMessage(fragment);

        // An available date clears the error; any other date is passed to applyDate instead.
        if (DateValidator.isAvailableDate(date)) {
            SchedulePaymentFragment.clearDateError(fragment);
        } else {
            fragment.applyDate(date);
        }
        fragment.hideKeyboard();
    }
}
