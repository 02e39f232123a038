package com.banking.tab.components;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.banking.model.datacontainer.account.Account;
import com.banking.model.datacontainer.account.Ownership;
import com.banking.utils.AppUtils;
import com.ifs.banking.fiid5399.R;

/**
 * Fills the account part of the tablet's rows and cells (accounts list and grid, transfer list
 * and cells), as the phone's account list does: the name (nickname, else description), the
 * number ("category:number"), the balance, a deposit's "**Available ..." and the joint owner.
 */
public final class AccountRowBinder {

	private static final AccountRowBinder instance = new AccountRowBinder();

	private AccountRowBinder() {
	}

	public static AccountRowBinder getInstance() {
		return instance;
	}

	/**
	 * Binds the account into the row's views; views may be null. A grid cell has no room for the
	 * joint owner.
	 */
	public void bind(View row, Account account, AccountRowViews views, boolean grid) {
		if (views == null) {
			views = new AccountRowViews();
		}
		if (views.nameView == null) {
			views.nameView = (TextView) row.findViewById(R.id.txt_accountName);
			views.numberView = (TextView) row.findViewById(R.id.txt_accountNumber);
			views.balanceView = (TextView) row.findViewById(R.id.txt_accountBalance);
		}
		if (views.availableBalanceView == null) {
			views.availableBalanceView = (TextView) row.findViewById(R.id.txt_availableBlance);
		}
		if (views.ownerView == null) {
			views.ownerView = (TextView) row.findViewById(R.id.ownertextViewId);
		}
		String name = account.getHolderName();
		views.nameView.setText(TextUtils.isEmpty(name) || name.trim().length() == 0 ? account.getBranch() : name);
		String number = account.getRegion();
		if (TextUtils.isEmpty(number)) {
			number = account.getCategory();
		} else if (!TextUtils.isEmpty(account.getCategory())) {
			number = account.getCategory() + ":" + number;
		}
		views.numberView.setText(number);
		views.balanceView.setText(AppUtils.formatCurrency(account.getBalance()));
		views.availableBalanceView.setVisibility(View.GONE);
		if ("DEPOSIT".equalsIgnoreCase(account.getRemark()) && account.hasAvailableBalance()) {
			views.availableBalanceView.setText(AppUtils.getStringForId(R.string.double_asterisk)
					+ AppUtils.getFormattedString(R.string.available_balance, AppUtils.formatCurrency(account.getAvailableBalance())));
			views.availableBalanceView.setVisibility(View.VISIBLE);
		}
		if (views.ownerView != null) {
			boolean joint = !grid && Ownership.JOINT.toString().equals(account.getOwnershipType())
					&& !TextUtils.isEmpty(account.getReference());
			views.ownerView.setText(joint ? account.getReference() : "");
			views.ownerView.setVisibility(joint ? View.VISIBLE : View.GONE);
		}
	}

	/** Binds a transfer row or cell as bind does; the transfer screens pass their row style, which these layouts share. */
	public void bindWithIndex(View row, Account account, AccountRowViews views, boolean grid, int index) {
		bind(row, account, views, grid);
	}
}
