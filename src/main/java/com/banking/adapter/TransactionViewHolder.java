package com.banking.adapter;

import android.widget.TextView;

/**
 * View Holder to set the transaction amount and the description details.
 */
final class TransactionViewHolder {
	/**
	 * Both row layouts set these fields, and getView uses them without null checks.
	 */
	TextView amountView;
	TextView descriptionView;
}
