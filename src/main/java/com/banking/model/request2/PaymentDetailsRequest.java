/*
 * Carries from and to accounts, amount, memo, a recurring flag and a frequency for a request
 * tagged with code 1016 and the generic wait message. The class is not final: ToggleRequest
 * extends it, and its constructor replaces 1016 with 1017. Accounts and amount are unparsed
 * strings. Recurring is a Boolean object, so it stays null rather than false until set.
 */
package com.banking.model.request2;

import com.ifs.banking.fiid5399.R;

public class PaymentDetailsRequest extends TaskBase {

	public final void setFromAccount(String fromAccount) {
		this.fromAccount = fromAccount;
	}

	public final void setToAccount(String toAccount) {
		this.toAccount = toAccount;
	}

	public final String getAmount() {
		return amount;
	}

	public final void setAmount(String amount) {
		this.amount = amount;
	}

	private String fromAccount;
	private String toAccount;
	private String amount;

	public final String getFromAccount() {
		return fromAccount;
	}

	public final String getToAccount() {
		return toAccount;
	}

	public final String getMemo() {
		return memo;
	}

	public final void setMemo(String memo) {
		this.memo = memo;
	}

	private String memo;
	private Boolean recurring;
	private String frequency;

	public PaymentDetailsRequest() {
		super();
		setCode(1016);
		setMessageResId(R.string.Please_wait);
	}

	public final void setRecurring(Boolean recurring) {
		this.recurring = recurring;
	}

	public final String getFrequency() {
		return frequency;
	}

	public final void setFrequency(String frequency) {
		this.frequency = frequency;
	}
}
