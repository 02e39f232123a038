package com.banking.tab.components;

import android.widget.TextView;

/**
 * The views of one account row or cell that AccountRowBinder fills. A holder that lacks a view
 * gets it from the row on the first bind, so recycled rows skip the lookups.
 */
public class AccountRowViews {
	public TextView nameView;
	public TextView numberView;
	public TextView balanceView;
	public TextView availableBalanceView;
	public TextView ownerView;
}
