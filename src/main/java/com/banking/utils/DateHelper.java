/*
 * Parses, formats and compares dates, mostly from "yyyy-MM-dd" strings, using US-locale patterns.
 * The month-day and custom-pattern formatters pass their result through localizeDate, which swaps
 * in a year-less long date when the IFSApplication locale starts with "zh". Most parsing helpers
 * return null, an empty string or the input on failure instead of throwing. Each method builds its
 * own SimpleDateFormat.
 */
package com.banking.utils;

import android.text.format.DateUtils;

import com.banking.controller.IFSApplication;
import com.ifs.banking.fiid5399.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * This class is intended to manage date transform and other different functionality that involves dates
 */
public final class DateHelper {

    public static String formatUsDate(final Date date) {
        final DateFormat dateFormat = new SimpleDateFormat("MM/dd/yy", Locale.US);
        return dateFormat.format(date);
    }

    /**
     * Reformats through formatDateWithPattern, so zh locales get the localized form; an
     * unparseable date gives "".
     */
    public static String reformatDate(final String date, final String pattern) {
        String newformat = "";
        final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        try {
            newformat = formatDateWithPattern(dateFormat.parse(date), pattern);
        } catch (ParseException e) {
            newformat = "";
        }
        return newformat;
    }

    /**
     * The broad catch also takes the NullPointerException from null input, so it returns null.
     * Parsing is lenient, so "2021-02-30" becomes 2 March 2021.
     */
    public static Date parseDate(final String date) {
        final DateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Date dateParser = null;

        try {
            dateParser = format.parse(date);
        } catch (ParseException e) {
            dateParser = null;
        } catch (Exception e) {
            dateParser = null;
        }

        return dateParser;
    }
    /**
     * Formats a date in the form "MMM dd"
     */
    public static String formatMonthDay(final String date) {
        final Date date_obj = DateHelper.parseDate(date);
        final SimpleDateFormat format = new SimpleDateFormat("MMM dd", Locale.US);

        // An unparseable date yields "" here; "2021-03-05" gives "Mar 05" outside zh locales.
        if (date_obj == null) {
            return "";
        }

        return localizeDate(date_obj, format.format(date_obj));
    }

    public static String formatIsoDate(final Date date) {
        final DateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        return format.format(date);
    }

    @Deprecated
    public static Date parseDateWithFormat(final String date, final String pattern) throws ParseException {
        // Uses the default locale. A trailing Z becomes "GMT-00:00". Input no longer than the
        // pattern text is kept. Longer input has its last six characters read as an offset, so
        // "2021-03-05T10:00:00+05:00" becomes "2021-03-05T10:00:00GMT+05:00".
        final DateFormat dateFormat = new SimpleDateFormat(pattern);
        final String finalDate;

        if (date.endsWith("Z")) {
            finalDate = date.substring(0, date.length() - 1) + "GMT-00:00";
        } else if (date.length() <= pattern.length()) {
            finalDate = date;
        } else {
            final int inset = 6;
            final String dateTime = date.substring(0, date.length() - inset);
            final String zoneOffset = date.substring(date.length() - inset, date.length());

            finalDate = dateTime + "GMT" + zoneOffset;
        }

        return dateFormat.parse(finalDate);
    }

    public static String formatDateWithPattern(final Date date, final String pattern) {
        final DateFormat format = new SimpleDateFormat(pattern, Locale.US);

        return localizeDate(date, format.format(date));
    }

    /**
     * Calendar clamps the day, so 31 January plus one month gives the last day of February.
     */
    public static String formatDateOffsetMonths(final int offset, final String pattern) {
        final Calendar calendar = Calendar.getInstance();
        final Date today = new Date();

        calendar.setTime(today);
        // The offSet can be negative or positive
        calendar.add(Calendar.MONTH, offset);

        return DateHelper.formatDateWithPattern(calendar.getTime(), pattern);
    }

    /**
     * Counts the months from toDate up to from and ignores days: from March 2021 to December 2020
     * gives 12*1 + (2 - 11) = 3.
     */
    public static int monthsBetween(final Date from, final Date toDate) {
        final Calendar calendar = Calendar.getInstance();
        int startingMonth;
        int startYear;

        calendar.setTime(from);
        startingMonth = calendar.get(Calendar.MONTH);
        startYear = calendar.get(Calendar.YEAR);
        calendar.setTime(toDate);

        return 12 * (startYear - calendar.get(Calendar.YEAR)) + (startingMonth - calendar.get(Calendar.MONTH));
    }

    /**
     * Builds the expiration text for a date, using the remaining days when it is within a week.
     */
    public static String formatExpiration(final String date, final int daysLeft) {
        // The month-day text is the default; only 0 to 7 days left replaces it.
        String expiration = AppUtils.getFormattedString(R.string.exp, new Object[]{formatMonthDay(date)});

        if (daysLeft < 8 && daysLeft > 1) {
            expiration = AppUtils.getFormattedString(R.string.exp_days, new Object[]{daysLeft});
        } else if (daysLeft == 1) {
            expiration = AppUtils.getFormattedString(R.string.exp_day, new Object[]{daysLeft});
        } else if (daysLeft == 0) {
            expiration = AppUtils.getStringForId(R.string.exp_today);
        }

        return expiration;
    }

    public static int daysBetween(final Date from, final Date toDate) {
        // Whole 24-hour periods in either order: 36 hours apart gives 1.
        final Long divisor = 86400000L;
        final Long duration = Math.abs(from.getTime() - toDate.getTime());

        return (int) (duration / divisor);
    }

    public static String formatDateSafe(final String date) {
        try {
            // On ParseException, tries Date(String) on the slash form ("2021/03/05") and then the
            // raw first ten characters; shorter input that reaches that last step throws
            // StringIndexOutOfBoundsException.
            return formatShortMonthDay(DateHelper.parseDateWithFormat(date, "yyyy-MM-dd"));
        } catch (ParseException e0) {
            try {
                return formatShortMonthDay(new Date(date.replace("-", "/")));
            } catch (Exception e) {
                return date.substring(0, 10);
            }
        }
    }

    private static String formatShortMonthDay(final Date date) {
        final SimpleDateFormat format = new SimpleDateFormat("MMM dd", Locale.US);
        final String formattedDate = format.format(date);

        return localizeDate(date, formattedDate);
    }

    public static String formatMonthDayNarrow(final Date date) throws ParseException {
        // No zero padding, so 5 March gives "Mar 5" rather than "Mar 05".
        final SimpleDateFormat format = new SimpleDateFormat("MMM d", Locale.US);
        final String formattedDate = format.format(date);

        return localizeDate(date, formattedDate);
    }

    private static String localizeDate(final Date date, final String simpleDate) {

        final Locale locale = IFSApplication.getLocale();

        // Drops the first five characters of the zh LONG date, which are the year and its marker;
        // simpleDate, and so the caller's pattern, is ignored here.
        if (locale.toString().toLowerCase().startsWith("zh")) {
            return SimpleDateFormat.getDateInstance(DateFormat.LONG, locale).format(date).substring(5);
        } else {
            return simpleDate;
        }
    }


    /**
     * Check if the date is Today
     *
     * @param dateInString Date in String
     * @param ianaTimeZone time zone of the date
     * @return boolean
     */
    public static boolean isToday(final String dateInString, final String ianaTimeZone) {

        // Reads the wall time in ianaTimeZone, where an unknown id falls back to GMT, and then
        // compares that instant with today in the device's default zone; a parse failure gives
        // false.
        final SimpleDateFormat formatter = new SimpleDateFormat("MM-dd-yyyy HH:mm", Locale.getDefault());
        final TimeZone tz = TimeZone.getTimeZone(ianaTimeZone);
        formatter.setTimeZone(tz);
        Date date = null;
        boolean t = false;
        try {
            date = formatter.parse(dateInString);
            t = DateUtils.isToday(date.getTime());
        } catch (ParseException e) {
            AppUtils.logError("debug", e.getMessage());
        }

        return t;
    }

    /**
     * Convert date format
     *
     * @param dateInString date in the "MM-dd-yyyy HH:mm" format
     * @param ianaFormat time zone of the input date
     * @param outputFormat pattern of the result, in the default time zone
     * @return Date in new format, or the input if it cannot be parsed
     */
    public static String convertDateFormat(final String dateInString, final String ianaFormat, final String outputFormat) {

        // Turns a wall time in ianaFormat into outputFormat in the default zone: "03-05-2021
        // 10:00" in UTC shows 05:00 on a UTC-5 device. An unparseable input comes back unchanged.
        final SimpleDateFormat sdfIn = new SimpleDateFormat("MM-dd-yyyy HH:mm", Locale.getDefault());
        String strOut = dateInString;
        final TimeZone tz = TimeZone.getTimeZone(ianaFormat);
        sdfIn.setTimeZone(tz);
        Date date = null;
        try {
            date = sdfIn.parse(dateInString);

            final SimpleDateFormat sdfOut = new SimpleDateFormat(outputFormat, Locale.getDefault());
            sdfOut.setTimeZone(TimeZone.getDefault());
            strOut = sdfOut.format(date);
        } catch (ParseException e) {
            AppUtils.logError("debug", e.getMessage());
        }

        return strOut;
    }
}
