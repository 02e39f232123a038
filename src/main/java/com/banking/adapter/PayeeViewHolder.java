package com.banking.adapter;

import android.widget.TextView;

/**
 * A structure used to hold views. This allows us to mitigate
 * the overhead of calling findViewById() multiple times on the same View.
 */
final class PayeeViewHolder
{
	/**
	 * Filled once when PayeeListAdapter inflates a row, then reused through the row's tag.
	 */
	TextView nameView;
	
	TextView accountNumberView;
	
	TextView lastPaymentView;
}
