/*
 * Holds one transaction row's child views, found once in TransactionHistoryAdapter.getView and
 * reused through the row's tag.
 */
package com.banking.tab.adapters;

import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 
 *ViewHodler to improve TransactionList performance
 * 
 */
final class TransactionViewHolder
{
	TextView descriptionView;
	TextView dateView;
	TextView depositView;
	TextView withdrawalView;
	public TextView balanceView;
	RelativeLayout descriptionHeader;
}
