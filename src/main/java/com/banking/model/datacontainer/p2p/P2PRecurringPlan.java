/*
 * Describes a recurring payment plan: name, frequency, open-ended flag, status, payment count, net
 * amount, and start, end and next payment dates. Values arrive through setters and are shown only
 * through toString, which starts with the superclass's output.
 */
package com.banking.model.datacontainer.p2p;

import java.util.Date;

public final class P2PRecurringPlan extends CommonObject {
	protected String name;
	protected P2PRecurringFrequency frequency;

	/**
	 * The indefinite flag and numberOfPayments are set separately, and an unset count stays 0, so
	 * neither can be read from the other.
	 */
	protected boolean indefinite;
	/**
	 * Free text, unlike the enum frequency, so any string is accepted.
	 */
	protected String status;
	protected int numberOfPayments;


	/**
	 * Kept as a string, so no currency or numeric checks apply here, unlike the P2PMoney amounts
	 * on a payment.
	 */
	protected String netPaymentAmount;
	protected Date nextPaymentDate;
	protected Date startDate;
	protected Date endDate;

	public final void setName(String name) {
		this.name = name;
	}

	public final void setFrequency(P2PRecurringFrequency frequency) {
		this.frequency = frequency;
	}

	public final void setIndefinite(boolean indefinite) {
		this.indefinite = indefinite;
	}

	public final void setNextPaymentDate(Date nextPaymentDate) {
		this.nextPaymentDate = nextPaymentDate;
	}

	public final void setStatus(String status) {
		this.status = status;
	}

	public final void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public final void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public final void setNumberOfPayments(int numberOfPayments) {
		this.numberOfPayments = numberOfPayments;
	}

	public final void setNetPaymentAmount(String netPaymentAmount) {
		this.netPaymentAmount = netPaymentAmount;
	}

	public final String toString() {
		StringBuilder builder = new StringBuilder("P2PRecurringPlan [");
		builder.append(super.toString()).append(", )name=").append(name).append(", frequency=").append(frequency).append(", indefinite=").append(indefinite)
				.append(", nextPaymentDate=").append(nextPaymentDate).append(", status=").append(status).append(", startDate=").append(startDate)
				.append(", endDate=").append(endDate).append(", numberOfPayments=").append(numberOfPayments).append(", netPaymentAmount=")
				.append(netPaymentAmount).append("]");
		return builder.toString();
	}
}
