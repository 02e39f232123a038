/*
 * Carries a customer id, from and to account ids, and an amount for a request tagged with code
 * 1005 and the transfer message id. Unlike BaseRequest.setAccountNumber, the account id setters
 * store values exactly as given, with no prefix rewriting.
 */
package com.banking.model.request2;

import com.ifs.banking.fiid5399.R;

/**
 * Transfer fields are strings that stay null until set. The amount is not parsed here.
 */
public final class TransferStatusRequest extends TaskBase {

	private String customerId;
	private String fromAccountId;
	private String toAccountId;
	private String amount;

	public final String getCustomerId() {
		return customerId;
	}

	public final String getFromAccountId() {
		return fromAccountId;
	}

	public final String getToAccountId() {
		return toAccountId;
	}

	public final String getAmount() {
		return amount;
	}

	public TransferStatusRequest() {
		super();
		setCode(1005);
		setMessageResId(R.string.Loading_Trnf_Message);
	}

	public final void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public final void setFromAccountId(String fromAccountId) {
		this.fromAccountId = fromAccountId;
	}

	public final void setToAccountId(String toAccountId) {
		this.toAccountId = toAccountId;
	}

	public final void setAmount(String amount) {
		this.amount = amount;
	}

}
