package com.banking.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * A structure used to hold views. This allows us to mitigate
 * the overhead of calling findViewById() multiple times on the same View.
 */
final class CountryViewHolder
{
	/**
	 * Filled once when CountryListAdapter inflates a row, then reused through the row's tag.
	 */
	ImageView flagView;
	TextView nameView;
	TextView codeView;
}
