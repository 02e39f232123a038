/*
 * Holds an account number and name for a request tagged with code 1002 and the account-information
 * message id; both fields stay null until their setters run.
 */
package com.banking.model.request2;

import com.ifs.banking.fiid5399.R;

public final class AccountDetailRequest extends TaskBase {

	private String accountNumber;
	private String accountName;

	public AccountDetailRequest() {
		super();
		setCode(1002);
		setMessageResId(R.string.Loading_Ret_AccInfo_Message);
	}

	public final void setAccountNumber(String accountNumber) {
		this.accountNumber = accountNumber;
	}

	public final void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public final String getAccountNumber() {
		return accountNumber;
	}

	public final String getAccountName() {
		return accountName;
	}
}
