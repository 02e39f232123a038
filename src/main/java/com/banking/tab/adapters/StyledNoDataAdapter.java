/*
 * Restyles the no-data message row in tab layout: the view from the base adapter's getView gets
 * centered italic sans-serif text, a background color and, if set, extra vertical padding. The two
 * setters change state read on the next getView, so they must be called before the list draws or
 * followed by a refresh.
 */
package com.banking.tab.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ifs.banking.fiid5399.R;

import java.util.List;

public final class StyledNoDataAdapter extends com.banking.adapter.NoDataAdapter {
	
	private int textGravity = Gravity.LEFT; 
	private int textStyle = Typeface.NORMAL;
	/**
	 * -1 is the ARGB int of opaque white, so rows are white until setGrayBackground is called.
	 */
	private int backgroundColor = -1;
	/**
	 * -1 means no padding change; setWidePadding sets 30 pixels above and below the text.
	 */
	private int verticalPadding = -1;
	
	public StyledNoDataAdapter(Context context, List items) {
		super(context, items);
		// These replace the LEFT and NORMAL field defaults, so every instance starts centered and
		// italic.
		textGravity = Gravity.CENTER;
		textStyle = Typeface.ITALIC;
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// The base view must contain a TextView01; its background and text are restyled on every
		// call, also for recycled views.
		View v = super.getView(position, convertView, parent);
		TextView t = (TextView)v.findViewById(R.id.TextView01);
		t.setGravity(textGravity);
		t.setTypeface(Typeface.SANS_SERIF, textStyle);
		v.setBackgroundColor(backgroundColor);
		if (verticalPadding != -1) {
			t.setPadding(0, verticalPadding, 0, verticalPadding);
		}
		
		return v;
	}
	
	public final void setGrayBackground() {
		backgroundColor = Color.GRAY;
	}
	
	public final void setWidePadding() {
		verticalPadding = 30;
	}
	
	@Override
	protected final View createNoDataView() {
        LayoutInflater inflater = (LayoutInflater) context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The tab-specific no-data cell layout.
        return inflater.inflate(R.layout.nodata_cell_tab, null);
    }

}
