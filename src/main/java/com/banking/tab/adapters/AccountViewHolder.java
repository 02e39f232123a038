/*
 * Holds the child views of one account row, found once in AccountListAdapter.getView and then
 * reused through the row's tag when the row is recycled.
 */
package com.banking.tab.adapters;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.banking.tab.components.AccountRowViews;
import com.banking.tab.components.MyFullAccountView;

/**
 * 
 *ViewHodler class for improve AccountList performance
 * 
 */
final class AccountViewHolder extends AccountRowViews {

	TextView noHistoryView;

	LinearLayout progressLayout;

	LinearLayout previewLayout;
	
	RelativeLayout gridLayout;
	
	RelativeLayout gridContentLayout;
	
	LinearLayout accountIdLayout;

	MyFullAccountView fullAccountView;
	
	RelativeLayout contentLayout;
	
	
	
}
