/*
 * A request describing one scheduled bill payment: biller name and account, date and amount, all
 * kept as unparsed strings. It extends PositionRequest, so it also carries an int position. Its
 * constructor replaces the zero code with 1019 and sets the bill-scheduling message id.
 */
package com.banking.model.request2;

import com.ifs.banking.fiid5399.R;

public final class BillPaymentScheduleRequest extends PositionRequest {

	private String billerName;
	private String billerAccount;
	private String scheduleDate;
	private String scheduleAmount;

	public BillPaymentScheduleRequest() {
		super();
		setCode(1019);
		setMessageResId(R.string.Loading_Scheduling_Bill_Payment);
	}

	public final void setBillerName(String billerName) {
		this.billerName = billerName;
	}

	public final void setBillerAccount(String billerAccount) {
		this.billerAccount = billerAccount;
	}

	public final void setScheduleDate(String scheduleDate) {
		this.scheduleDate = scheduleDate;
	}

	public final void setScheduleAmount(String scheduleAmount) {
		this.scheduleAmount = scheduleAmount;
	}

	public final String getBillerName() {
		return billerName;
	}

	public final String getBillerAccount() {
		return billerAccount;
	}

	public final String getScheduleDate() {
		return scheduleDate;
	}

	public final String getScheduleAmount() {
		return scheduleAmount;
	}
}
