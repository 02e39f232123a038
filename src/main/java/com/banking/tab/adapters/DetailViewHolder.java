/*
 * Caches the text, layout, arrow and divider views of one detail row so they are looked up only
 * once.
 */
package com.banking.tab.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class DetailViewHolder {
	TextView titleView;
	TextView subtitleView;
	TextView amountView;
	TextView dateView;
	LinearLayout leftLayout;
	LinearLayout rightLayout;
	ImageView arrowView;
	View divider;
}
