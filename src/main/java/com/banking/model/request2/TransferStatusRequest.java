package com.banking.model.request2;

import com.ifs.banking.fiid5399.R;

/**
 * Transfer fields are strings that stay null until set. The amount and date are not parsed here.
 */
public final class TransferStatusRequest extends TaskBase {

	private String sourceAccount;
	private String targetAccount;
	private String transferAmount;
	private String transferDate;

	public final String getSourceAccount() {
		return sourceAccount;
	}

	public final String getTargetAccount() {
		return targetAccount;
	}

	public final String getTransferAmount() {
		return transferAmount;
	}

	public final String getTransferDate() {
		return transferDate;
	}

	/**
	 * Code 1005 with the transfer loading message.
	 */
	public TransferStatusRequest() {
		super();
		setCode(1005);
		setMessageResId(R.string.Loading_Trnf_Message);
	}

	public final void setSourceAccount(String sourceAccount) {
		this.sourceAccount = sourceAccount;
	}

	public final void setTargetAccount(String targetAccount) {
		this.targetAccount = targetAccount;
	}

	public final void setTransferAmount(String transferAmount) {
		this.transferAmount = transferAmount;
	}

	public final void setTransferDate(String transferDate) {
		this.transferDate = transferDate;
	}

}
