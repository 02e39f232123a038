package com.banking.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.banking.cache.SessionState;
import com.banking.model.datacontainer.DeliveryMode;
import com.banking.model.datacontainer.TimedEntries;
import com.banking.model.datacontainer.timeline.TimelineRecord;
import com.ifs.banking.fiid5399.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;
import java.util.GregorianCalendar;

/** The bill-pay business dates as the server's reply fills them and the date picker checks them. */
@RunWith(RobolectricTestRunner.class)
public class DateValidatorTest {

    /** Caches the business dates (pay on, deliver by) under the given payment model. */
    private static void businessDates(String model, String... days) {
        DeliveryMode mode = new DeliveryMode();
        mode.setMode(model);
        SessionState.getInstance().putObject(mode);
        TimedEntries dates = new TimedEntries();
        for (int i = 0; i < days.length; i += 2) {
            TimelineRecord record = new TimelineRecord();
            record.setStartText(days[i]);
            record.setEndText(days[i + 1]);
            dates.addEntry(record);
        }
        SessionState.getInstance().putObject(dates);
    }

    /** A day as the date picker gives it: local midnight. */
    private static Date day(int month, int day) {
        return new GregorianCalendar(2026, month - 1, day).getTime();
    }

    @Test
    public void aPickedDayMatchesABusinessDateAtLocalMidnight() {
        businessDates("SEND_ON", "2026-12-18", "2026-12-22", "2026-12-21", "2026-12-23");
        assertTrue(DateValidator.isAvailableDate(day(12, 18)));
        assertFalse(DateValidator.isAvailableDate(new Date(day(12, 18).getTime() + 1)));
        // The weekend between is no business date; before and after the range say so.
        assertEquals(R.string.Date_Error, DateValidator.getDateErrorMessage(day(12, 19)));
        assertEquals(R.string.privious_date_error, DateValidator.getDateErrorMessage(day(12, 17)));
        assertEquals(R.string.exceed_date_error, DateValidator.getDateErrorMessage(day(12, 22)));
    }

    @Test
    public void deliverByPaymentsPickTheDeliveryDate() {
        businessDates("DELIVER_ON", "2026-12-18", "2026-12-22");
        assertEquals(DeliveryMode.DELIVER_ON, DateValidator.getDateType());
        assertTrue(DateValidator.isAvailableDate(day(12, 22)));
        assertFalse(DateValidator.isAvailableDate(day(12, 18)));
    }
}
