package com.banking.tab.components.calendarcontrol;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ifs.banking.fiid5399.R;

/**
 * 
 * Creates header for day grid.
 * 
 */
public final class DayHeaderAdapter extends ArrayAdapter {

	Context context;

	/**
	 * Header adapter constructor.
	 * 
	 * @param context The context that will be used.
	 * @param weekDays The day list.
	 */
	public DayHeaderAdapter(Context context, String[] weekDays) {
		// Resource 0 is never used, since getView inflates its own layout.
		super(context, 0, weekDays);
		this.context = context;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		// All header cells share one layout, so a recycled view is reused as is.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.calnder_grid_day_header, null);
		}

		TextView day = (TextView) convertView.findViewById(R.id.btn_header_item);
		day.setText((String) getItem(position));
		return convertView;
	}

}
