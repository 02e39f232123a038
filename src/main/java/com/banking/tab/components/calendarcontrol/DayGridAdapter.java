package com.banking.tab.components.calendarcontrol;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.banking.utils.DateValidator;
import com.ifs.banking.fiid5399.R;

import java.util.List;

/**
 * Get date grid under the column.
 * 
 */
public final class DayGridAdapter extends BaseAdapter {
	private Context context;
	private List days;
	private LayoutInflater inflater;
	private View.OnClickListener onDateClickListener;

	/**
	 * Instantiate Grid with provided context and days.
	 * 
	 * @param context - Context that will be used by control.
	 * @param days - Days that have to be assigned to control.
	 */
	public DayGridAdapter(Context context, List days) {
		this.context = context;
		// The list is kept by reference, so changes made by CalendarControl appear after
		// notifyDataSetChanged.
		this.days = days;
		inflater = LayoutInflater.from(this.context);
	}

	public final void setOnDayClickListener(View.OnClickListener listener) {
		onDateClickListener = listener;

	}

	@Override
	public final int getCount() {
		return days.size();
	}

	@Override
	public final Object getItem(int position) {
		return days.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	/**
	 * Gets the color from color id and resolves to flat color value
	 * 
	 * @param colorId Id of the color resource.
	 * @return Color value.
	 */
	private int resolveColor(int colorId) {
		return context.getResources().getColor(colorId);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell may carry another day's background or the today layout; both are reset
		// before reuse.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.calender_grid_item, null);
		} else {
			// reset the background of a recycled view
			convertView.setBackgroundColor(resolveColor(R.color.celender_control_grid_element_background));
			if (convertView.findViewById(R.id.btn_current_date) != null) {
				// a recycled today layout is replaced by a plain item
				convertView = inflater.inflate(R.layout.calender_grid_item, null);
			}
		}
		boolean isCurrentDate = false;
		TextView date = (TextView) convertView.findViewById(R.id.btn_date_item);
		CalendarDay cal = (CalendarDay) days.get(position);
		// if matches current date marks a different layout for current date
		if (cal.isSelected()) {
			// The today layout has its own date view, so it is inflated fresh rather than taken
			// from recycling.
			convertView = inflater.inflate(R.layout.calender_grid_item_today, null);
			date = (TextView) convertView.findViewById(R.id.btn_current_date);
			isCurrentDate = true;
		}

		int colorID = R.color.celender_control_grid_element_text;
		int tempTap = cal.getType();

		switch (tempTap) {
		case 0: // weekend, unavailable or past day
			colorID = R.color.celender_control_grid_element_weekend_text;
			break;
		case 4: // start date
			convertView.setBackgroundColor(resolveColor(R.color.celender_control_grid_start_date));
			colorID = R.color.color_white;
			break;
		case 5: // in range
			convertView.setBackgroundColor(resolveColor(R.color.celender_control_grid_selected));
			colorID = R.color.color_white;
			break;
		case 6: // end date
			if (DateValidator.isLimitedMode()) {
				convertView.setBackgroundColor(resolveColor(R.color.celender_control_grid_start_date));
				colorID = R.color.color_white;

			} else {
				convertView.setBackgroundColor(resolveColor(R.color.celender_control_grid_end_date));
				colorID = R.color.color_white;
			}

			break;
		case 2: // other month
			colorID = R.color.celender_control_grid_element_weekend_text;
			break;
		default:
			break;
		}
		if (isCurrentDate) {
			// White text stays on a colored background; otherwise today uses the focus color.
			if (colorID != R.color.color_white) {
				colorID = R.color.hololight_focus_color;
			}
			TextView todayText = (TextView) convertView.findViewById(R.id.txt_today);
			if (todayText != null) {
				todayText.setTextColor(resolveColor(colorID));
			}
		}
		date.setTextColor(resolveColor(colorID));
		// CalendarControl.onClick reads this tag to know which day was tapped.
		convertView.setTag(cal);
		convertView.setOnClickListener(onDateClickListener);
		date.setText(cal.getDay() + "");
		return convertView;
	}
}
