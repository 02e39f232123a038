/*
 * Extends the account row views with a transfer row's placeholder label and background, its
 * content layout, and the two arrows shown for pending and verified accounts.
 */
package com.banking.tab.adapters;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.banking.tab.components.AccountRowViews;

final class TransferViewHolder extends AccountRowViews
{
	TextView placeholderView;
	TextView placeholderBackground;

	RelativeLayout itemLayout;

	ImageView leftArrow;
	ImageView rightArrow;
}
