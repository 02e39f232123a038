/*
 * Caches a grid row's left and right account cells and its details layout, kept on the row as its
 * tag.
 */
package com.banking.tab.adapters;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.banking.tab.components.AccountRowViews;

final class AccountGridViewHolder extends AccountRowViews {
	RelativeLayout leftItem;
	RelativeLayout rightItem;
	LinearLayout detailsLayout;
}
