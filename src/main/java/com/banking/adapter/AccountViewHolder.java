/*
 * Groups three row TextViews as plain fields with no behaviour.
 */
package com.banking.adapter;

import android.widget.TextView;

final class AccountViewHolder {
	TextView categoryView;
	TextView numberView;
	TextView nameView;
}
