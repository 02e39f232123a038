/*
 * A month calendar widget that lets the user pick a business date and shows the chosen send and
 * deliver dates under the grid. initViews builds the views and a MonthDisplayHelper for today's
 * month. populateDays then refills the shared days list that DayGridAdapter draws. Arrow clicks
 * and day-cell clicks both arrive in onClick. A day click is accepted only between the first and
 * last businessDates records and is applied through applySelection. It is checked with
 * DateValidator, rolled back on error, and otherwise redrawn and reported to the listeners. Going
 * back stops at today's month, and going forward stops at the month of the last business date.
 */
package com.banking.tab.components.calendarcontrol;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.util.MonthDisplayHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.banking.model.datacontainer.timeline.TimelineRecord;
import com.banking.tab.components.calendarcontrol.listeners.DateSelectionListener;
import com.banking.tab.components.calendarcontrol.listeners.PositionListener;
import com.banking.utils.AppUtils;
import com.banking.utils.DateHelper;
import com.banking.utils.DateValidator;
import com.ifs.banking.fiid5399.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TreeMap;

/**
 * This class responsible to hold current date and contains a header and a month.
 *
 */
public class CalendarControl extends LinearLayout implements
		View.OnClickListener {

	private Context context;
	private View calendarView;
	private GridView gridView;
	private ImageView nextMonthButton;
	private ImageView prevMonthButton;
	private TextView headerText;
	/**
	 * The selected range. In post-date mode a selection sets only endDate; otherwise it sets
	 * startDate and looks up endDate.
	 */
	private CalendarDay startDate;
	private CalendarDay endDate;
	/**
	 * When true, start and in-range highlighting is suppressed and clicks move only endDate.
	 * Changing it redraws nothing until the next populateDays.
	 */
	private boolean postDate;
	private TextView sendDateText;
	private TextView deliverDateText;

	/**
	 * Keyed by a millisecond time, as applySelection looks records up with getTime().getTime().
	 * Its first and last entries bound the dates that can be clicked.
	 */
	private TreeMap businessDates;
	/**
	 * The same list instance is handed to DayGridAdapter, so it must be cleared and refilled,
	 * never replaced, for the grid to see new days.
	 */
	private List days = new ArrayList();

	private Calendar today = null;
	/**
	 * Holds the month currently shown. Its month is 0-11, like Calendar.MONTH.
	 */
	private MonthDisplayHelper monthHelper;
	private DayGridAdapter gridAdapter;
	private DateSelectionListener dateChangedListener;
	private PositionListener errorListener;

	public CalendarControl(Context context) {
		super(context);
		this.context = context;
		initViews();

	}

	public CalendarControl(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	public void setOnErrorNotificationListner(PositionListener listener) {
		errorListener = listener;
	}

	public void setOnDateChangedNotification(DateSelectionListener listner) {
		dateChangedListener = listner;
	}

	public void setPostDateModel(boolean isPostDate) {
		postDate = isPostDate;
	}

	private void initViews() {
		AppUtils.setContext(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflated without a parent and then added, so this layout is the control's only child.
		calendarView = inflater.inflate(R.layout.calendarcontrol, null);
		addView(calendarView);
		nextMonthButton = (ImageView) calendarView.findViewById(R.id.next_month);
		prevMonthButton = (ImageView) calendarView.findViewById(R.id.prev_month);
		nextMonthButton.setOnClickListener(this);
		prevMonthButton.setOnClickListener(this);
		headerText = (TextView) calendarView.findViewById(R.id.txt_header_string);
		today = new GregorianCalendar();
		int currentMonth = today.get(Calendar.MONTH);
		int currentYear = today.get(Calendar.YEAR);
		monthHelper = new MonthDisplayHelper(currentYear, currentMonth);
		monthHelper.getMonth();
		sendDateText = (TextView) calendarView.findViewById(R.id.txt_sendDate);
		deliverDateText = (TextView) calendarView.findViewById(R.id.txt_deliverDate);
		postDate = false;

		// Runs before businessDates is assigned below, so canGoNext sees null on this first pass;
		// the arrow state is refreshed once the dates are assigned.
		populateDays();
		// The field first holds the weekday header grid and ends up holding the day grid.
		gridView = (GridView) calendarView.findViewById(R.id.grd_calender_day_header);
		DayHeaderAdapter adapter = new DayHeaderAdapter(context, getResources()
				.getStringArray(R.array.week_day_header_array));
		gridView.setAdapter(adapter);
		gridView = (GridView) calendarView.findViewById(R.id.grd_calender);
		gridAdapter = new DayGridAdapter(context, days);
		gridView.setAdapter(gridAdapter);
		gridAdapter.setOnDayClickListener(this);

		// Replaces any map set earlier; setBusinessDates can replace it again later.
		businessDates = DateValidator.getDateMap();
		// Recomputes both arrows now that the map exists, since populateDays above ran with a null
		// map.
		setBackButtonState();
	}

	public void setHeaderText(String header) {
		headerText.setText(header);
	}

	private boolean canGoPrevious() {
		// going back is allowed unless the current month is shown
		Calendar calendar = new GregorianCalendar();
		return !(calendar.get(Calendar.MONTH) == monthHelper.getMonth() && calendar.get(Calendar.YEAR) == monthHelper.getYear());
	}

	/**
	 * Going forward is allowed until the month of the last business date is shown.
	 */
	@SuppressLint("NewApi")
	@TargetApi(9)
	private boolean canGoNext() {
		boolean retVal = false;
		if (businessDates != null) {
			TimelineRecord record = (TimelineRecord) businessDates.lastEntry().getValue();
			if (record != null) {
				Date date = record.getStartDate();
				// Date.getYear counts from 1900 and getMonth is 0-based, so 1900 is subtracted to
				// match the helper. Example: if the last record starts in month 2 of year Y, the
				// right arrow is disabled only while month 2 of Y is shown.
				if (date.getYear() == monthHelper.getYear() - 1900 && date.getMonth() == monthHelper.getMonth()) {
					retVal = false;
				} else {
					retVal = true;
				}
			}
		}
		return retVal;
	}

	/**
	 * Applied Back button resourses.
	 */
	public void setBackButtonState() {
		// step forward/back through the months. If you can't change months
		// then grey out the appropriate button (or both)

		boolean previousValue = canGoPrevious();
		prevMonthButton.setEnabled(previousValue);
		if (!previousValue) {
			prevMonthButton.setImageResource(R.drawable.arrow_left_disabled);
		} else {
			prevMonthButton.setImageResource(R.drawable.arrow_left_enabled);
		}
		// The variable is reused for the forward arrow.
		previousValue = canGoNext();
		nextMonthButton.setEnabled(previousValue);
		if (!previousValue) {
			nextMonthButton.setImageResource(R.drawable.arrow_right_disabled);
		} else {
			nextMonthButton.setImageResource(R.drawable.arrow_right_enabled);
		}
	}

	/**
	 * Populate Days with proper ranges.
	 */
	private void populateDays() {
		// Cleared in place because the adapter holds this list.
		days.clear();
		// Runs after monthHelper has already moved, so the arrows match the month about to be
		// drawn.
		setBackButtonState(); // this will enable disable buttons if necessary
		int year = monthHelper.getYear();
		int month = monthHelper.getMonth();
		// Indexes wrap at the year edges. nextYear and prevYear are used only when the shown month
		// is December or January.
		int nextMonth = month + 1 >= 12 ? 0 : month + 1;
		int prevMonth = month - 1 < 0 ? 11 : month - 1;
		int nextYear = year + 1;
		int prevYear = year - 1;

		Calendar cal = new GregorianCalendar();
		int currentMonth = cal.get(Calendar.MONTH);
		int currentYear = cal.get(Calendar.YEAR);
		// Zero unless the shown month is today's month, so past-day greying and the today marker
		// apply only there.
		int currentDay = monthHelper.getYear() == currentYear && monthHelper.getMonth() == currentMonth ? cal
				.get(Calendar.DAY_OF_MONTH) : 0;

		cal.set(Calendar.DAY_OF_MONTH, 1);
		cal.set(Calendar.MONTH, monthHelper.getMonth());
		cal.set(Calendar.YEAR, monthHelper.getYear());
		Date date = cal.getTime();
		SimpleDateFormat sdf = new SimpleDateFormat("MMMM yyyy");
		setHeaderText(sdf.format(date));
		// Iterating over '6' weeks worth of dates in a
		// month.

		for (int w = 0; w < 6; w++) {
			// Each row holds seven day numbers. Rows 0-1 can start with the previous month's last
			// days, and rows 4-5 can end with the next month's first days.
			int[] week = monthHelper.getDigitsForRow(w);

			// Iterating over the seven days in any week.
			for (int i = 0; i < week.length; i++) {

				int day = week[i];
				int type;
				// check if date belongs to the shown month
				boolean invalidType = ((w <= 1 && day > 15) || (w >= 4 && day < 15)) ? false
						: true;
				int nMonth;
				int nYear;
				if (invalidType) {
					// weekends, unavailable and past days get type 0, other days type 3
					if (i == 6 || i == 0
							|| !DateValidator.isAvailableDate(new GregorianCalendar(year, month, day).getTime())) {
						type = 0;
					} else if (currentDay > 0 && day < currentDay) {
						type = 0;
					} else {
						type = 3;
					}
					nYear = year;
					nMonth = month;
				} else {
					if ((w == 0 || w == 1) && day > 15) {
						if (month == 0) {
							nYear = prevYear;
							nMonth = prevMonth;
						} else {
							nYear = year;
							nMonth = prevMonth;
						}
					} else if ((w == 4 || w == 5 || w == 6) && day < 15) {
						if (month == 11) {
							nYear = nextYear;
							nMonth = nextMonth;
						} else {
							nYear = year;
							nMonth = nextMonth;
						}
					} else {
						nYear = year;
						nMonth = month;
					}
					// day of the previous or next month
					type = 2;
				}

				// Both bounds are exclusive; the start and end days themselves get types 4 and 6
				// below.
				boolean isInRange = false;
				if (startDate != null && endDate != null) {
					CalendarDay checkedDay = new CalendarDay(day, nMonth, nYear);
					// the day lies strictly between the start and the end date
					boolean beforeEnd = endDate.getYear() > checkedDay.getYear()
							|| (endDate.getYear() == checkedDay.getYear() && (endDate.getMonth() > checkedDay.getMonth()
									|| (endDate.getMonth() == checkedDay.getMonth() && endDate.getDay() > checkedDay.getDay())));
					boolean afterStart = checkedDay.getYear() > startDate.getYear()
							|| (checkedDay.getYear() == startDate.getYear() && (checkedDay.getMonth() > startDate.getMonth()
									|| (checkedDay.getMonth() == startDate.getMonth() && checkedDay.getDay() > startDate.getDay())));
					isInRange = afterStart && beforeEnd;
				}
				CalendarDay cal1;
				// check if date is in range
				if (isInRange && !postDate) {
					cal1 = new CalendarDay(day, nMonth, nYear, 5);
				} else {
					boolean isStart = startDate != null && startDate.getDay() == day && startDate.getMonth() == nMonth
							&& startDate.getYear() == nYear;
					if (isStart && !postDate) {
						cal1 = new CalendarDay(day, nMonth, nYear, 4);
					} else {
						boolean isEnd = endDate != null && endDate.getDay() == day && endDate.getMonth() == nMonth
								&& endDate.getYear() == nYear;
						if (isEnd) {
							cal1 = new CalendarDay(day, nMonth, nYear, 6);
						} else {
							cal1 = new CalendarDay(day, nMonth, nYear, type);
						}
					}
				}
				// Marks today, which makes the adapter use its today layout.
				if (day == currentDay && nMonth == currentMonth && nYear == currentYear)
					cal1.select();
				days.add(cal1);
			}
		}
	}

	/**
	 * Check if it can move to next date
	 */
	private synchronized void nextMonth() {
		if (canGoNext()) {
			monthHelper.nextMonth();
			populateDays();
			// The adapter redraws from the refilled days list.
			gridAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Check if it can move to previous date.
	 */
	private synchronized void previousMonth() {
		if (canGoPrevious()) {
			monthHelper.previousMonth();
			populateDays();
			gridAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.next_month) { // next navigation is clicked
			// The listener is called without a null check, so it must be registered before the
			// arrows are used. Code 1 signals navigation.
			dateChangedListener.onDateSelected(1, null, -1);
			nextMonth();
		} else if (v.getId() == R.id.prev_month) { // previous navigation is
							   // cliked
			dateChangedListener.onDateSelected(1, null, -1);
			previousMonth();
		} else { // calender date is selected
			// DayGridAdapter tags every cell with its CalendarDay.
			CalendarDay calendarDay = (CalendarDay) v.getTag();
			boolean isValid = false;
			// check for valid business dates base on date range
			if (businessDates != null) {
				TimelineRecord maxRecord = (TimelineRecord) businessDates.lastEntry().getValue();
				TimelineRecord minRecord = (TimelineRecord) businessDates.firstEntry().getValue();
				if (minRecord != null && maxRecord != null) {
					// Both ends are inclusive; clicks outside the range do nothing.
					isValid = calendarDay.getDate().getTime() >= minRecord.getStartDate().getTime()
							&& calendarDay.getDate().getTime() <= maxRecord.getStartDate().getTime();
				}
			}
			if (isValid) {
				// keep the current selection to restore it on error
				CalendarDay tempStartDate = startDate;
				CalendarDay tempEndDate = endDate;
				// applySelection overwrites the fields before validation, which is why the
				// previous values are kept above.
				applySelection(calendarDay);
				// get error content for this selection of business day
				int errorCode = -1; // get valid error code for the date selection
				if (!(DateValidator.isAvailableDate(calendarDay.getDate()))) {
					errorCode = DateValidator.getDateErrorMessage(calendarDay.getDate());
				}
				// -1 means the date has no error.
				if (errorCode == -1) {
					updateSelectionView();
					// notify selection change
					if (!postDate) {
						// Code 0 signals a selection. The listener receives the start date
						// normally and the end date in post-date mode.
						if (startDate != null)
							dateChangedListener.onDateSelected(0, startDate.getCalendar(), errorCode);
					} else {
						if (endDate != null)
							dateChangedListener.onDateSelected(0, endDate.getCalendar(), errorCode);
					}
				} else {
					// Restores the previous selection so the grid is not redrawn with the rejected
					// one.
					endDate = tempEndDate;
					startDate = tempStartDate;
					if (errorListener != null) {
						errorListener.onPositionSelected(errorCode);
					}
				}
			}
		}
	}

	/**
	 * Set Selected date.
	 * 
	 * @param date - Date to select.
	 */
	public void setSelectedDate(Date date) {
		// Uses the same update path as a click but skips the business-date range and availability
		// checks.
		applySelection(new CalendarDay(date));
		updateSelectionView();
	}

	/**
	 * In normal mode endDate changes only when a record exists at the exact time of the selection;
	 * otherwise the previous endDate stays.
	 */
	private void applySelection(CalendarDay selection) {
		// update selection, i.e start date and end date
		if (!postDate) {
			startDate = selection;
			Calendar cal = selection.getCalendar();
			// check for valid business dates base on date range
			if (businessDates != null) {
				TimelineRecord tempRecord = (TimelineRecord) businessDates
						.get(cal.getTime().getTime());
				if (tempRecord != null) {
					endDate = new CalendarDay(tempRecord.getEndDate());
				}
			}
		} else {
			endDate = selection;
		}
	}

	private void updateSelectionView() {
		// Limited mode shows a single deliver-by line filled from endDate.
		if (DateValidator.isLimitedMode()) {
			TextView lTopText = (TextView) this.findViewById(R.id.txt_sendON);
			TextView lBottomText = (TextView) this.findViewById(R.id.txt_deliverBY);
			View seperator = this.findViewById(R.id.img_footer_seperator);
			seperator.setVisibility(GONE);
			lBottomText.setVisibility(GONE);
			deliverDateText.setVisibility(GONE);
			lTopText.setText(AppUtils.getStringForId(R.string.calender_deliver_by));
			if (endDate != null) {
				sendDateText.setText(DateHelper.formatUsDate(endDate.getCalendar().getTime()));
			}
		} else {
			// startDate is dereferenced here, so in normal mode a start date must already be set.
			sendDateText.setText(DateHelper.formatUsDate(startDate.getCalendar().getTime()));
			if (endDate != null)
				deliverDateText.setText(DateHelper.formatUsDate(endDate.getCalendar().getTime()));
		}
		CalendarDay dateToCheck = postDate ? endDate : startDate;

		// Example: month 3 is shown and the selection falls in month 4 of the same year, so
		// nextMonth runs, still subject to canGoNext. A December-to-January move has a different
		// year and takes the last branch.
		if ((monthHelper.getMonth() + 1 == dateToCheck.getMonth()) && monthHelper.getYear() == dateToCheck.getYear()) {
			nextMonth();
		} else if ((monthHelper.getMonth() - 1 == dateToCheck.getMonth()) && monthHelper.getYear() == dateToCheck.getYear()) {
			previousMonth();
		} else {
			// Jumps straight to the selection's month. The same month is also redrawn this way to
			// show the new highlight.
			monthHelper = new MonthDisplayHelper(dateToCheck.getYear(), dateToCheck.getMonth());
			populateDays();
			gridAdapter.notifyDataSetChanged();
		}
	}

	public void setBusinessDates(TreeMap value) {
		// Neither the arrows nor the grid are refreshed here; the new map is used on the next
		// navigation or selection.
		businessDates = value;
	}

}
