package com.banking.tab.components.calendarcontrol;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * A single day shown in the calendar grid, with its display type and
 * today marker.
 * 
 */
public final class CalendarDay {

	private int dayOfMonth = 1; // day of the month
	private Calendar calendar;
	private int month; // 0-11
	private int year;
	// display type: 0 weekend, unavailable or past day, 2 other month,
	// 3 available day, 4 start date, 5 in range, 6 end date
	private int type;
	private boolean selected;

	/**
	 * Instantiates a CalendarDay in the default time zone with a given date
	 * specified by year, month, and dayOfMonth. The time of day is set to
	 * midnight.
	 * 
	 * @param yearIn
	 *            The Year to use.
	 * @param monthIn
	 *            The month to use 0 - 11.
	 * @param dayIn
	 *            The day to use.
	 */
	public CalendarDay(int dayIn, int monthIn, int yearIn) {
		// calendar is left null here and built on first use by getCalendar or getDate.
		dayOfMonth = dayIn;
		type = 3;
		month = monthIn;
		year = yearIn;
	}

	/**
	 * Instantiates a CalendarDay in the default time zone with a given date
	 * specified by year, month, and dayOfMonth. The time of day is set to
	 * midnight.
	 * 
	 * @param yearIn
	 *            The Year to use.
	 * @param monthIn
	 *            The month to use 0 - 11.
	 * @param dayIn
	 *            The day to use.
	 * @param typeIn
	 *            The display type to use.
	 */
	public CalendarDay(int dayIn, int monthIn, int yearIn, int typeIn) {
		dayOfMonth = dayIn;
		type = typeIn;
		month = monthIn;
		year = yearIn;
		calendar = new GregorianCalendar(year, month, dayOfMonth);
	}

	/**
	 * Creates a new CalendarDay from a date.
	 * 
	 * @param day
	 *            The day to use.
	 */
	public CalendarDay(Date day) {
		// Unlike the other constructors, this keeps the time of day of the given date, so getDate
		// returns that exact instant.
		calendar = new GregorianCalendar();
		calendar.setTime(day);
		dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH); // day of the month
		type = 3;
		month = calendar.get(Calendar.MONTH); // 0-11
		year = calendar.get(Calendar.YEAR);
	}

	/**
	 * Mark as selected.
	 */
	public final void select() {
		// The mark is never cleared; populateDays builds new days on each pass instead.
		selected = true;
	}

	/**
	 * If selected.
	 * 
	 * @return If selected.
	 */
	public final boolean isSelected() {
		return selected;
	}

	/**
	 * Get date.
	 * 
	 * @return Date in calender.
	 */
	public final Calendar getCalendar() {
		// Returns the held instance, so a caller changing it changes this day's date too.
		if (calendar == null)
			calendar = new GregorianCalendar(year, month, dayOfMonth);
		return calendar;
	}

	public final Date getDate() {
		if (calendar == null)
			calendar = new GregorianCalendar(year, month, dayOfMonth);
		return calendar.getTime();
	}

	/**
	 * Display type of the day.
	 * 
	 * @return Display type of the day.
	 */
	public final int getType() {
		return type;
	}

	/**
	 * Get day of the month.
	 * 
	 * @return Day of the month.
	 */
	public final int getDay() {
		return dayOfMonth;
	}

	/**
	 * Get month.
	 * 
	 * @return Month 0 - 11.
	 */
	public final int getMonth() {
		return month;
	}

	/**
	 * Get year.
	 * 
	 * @return year.
	 */
	public final int getYear() {
		return year;
	}

}
