/*
 * Holds eight counters, each a boxed Integer with its own getter and setter, and prints them all
 * after the superclass's output in toString. The counters are independent: nothing here sums them
 * or checks one against another.
 */
package com.banking.model.datacontainer.p2p;

public final class P2PUserAction extends CommonObject {
	/**
	 * Being Integer rather than int, each count stays null until set, which is distinct from zero.
	 * Unboxing a null getter result into an int throws NullPointerException, so callers must check
	 * before doing arithmetic.
	 */
	protected Integer incomingPaymentCount;
	protected Integer onHoldTxnCount;
	protected Integer incomingGiftCardCount;
	protected Integer inboundRtpCount;
	protected Integer inboundInvoiceCount;
	protected Integer onHoldRecurringTxnCount;
	protected Integer unverifiedEmailCount;
	protected Integer unverifiedPhoneCount;

	/**
	 * Returns the stored object as is, with no default applied when the count was never set.
	 */
	public final Integer getIncomingPaymentCount() {
		return incomingPaymentCount;
	}

	public final void setIncomingPaymentCount(Integer incomingPaymentCount) {
		this.incomingPaymentCount = incomingPaymentCount;
	}

	public final Integer getOnHoldTxnCount() {
		return onHoldTxnCount;
	}

	public final void setOnHoldTxnCount(Integer onHoldTxnCount) {
		this.onHoldTxnCount = onHoldTxnCount;
	}

	public final Integer getIncomingGiftCardCount() {
		return incomingGiftCardCount;
	}

	public final void setIncomingGiftCardCount(Integer incomingGiftCardCount) {
		this.incomingGiftCardCount = incomingGiftCardCount;
	}

	public final Integer getInboundRtpCount() {
		return inboundRtpCount;
	}

	public final void setInboundRtpCount(Integer inboundRtpCount) {
		this.inboundRtpCount = inboundRtpCount;
	}

	public final Integer getInboundInvoiceCount() {
		return inboundInvoiceCount;
	}

	public final void setInboundInvoiceCount(Integer inboundInvoiceCount) {
		this.inboundInvoiceCount = inboundInvoiceCount;
	}

	public final Integer getOnHoldRecurringTxnCount() {
		return onHoldRecurringTxnCount;
	}

	public final void setOnHoldRecurringTxnCount(Integer onHoldRecurringTxnCount) {
		this.onHoldRecurringTxnCount = onHoldRecurringTxnCount;
	}

	public final Integer getUnverifiedEmailCount() {
		return unverifiedEmailCount;
	}

	public final void setUnverifiedEmailCount(Integer unverifiedEmailCount) {
		this.unverifiedEmailCount = unverifiedEmailCount;
	}

	public final Integer getUnverifiedPhoneCount() {
		return unverifiedPhoneCount;
	}

	public final void setUnverifiedPhoneCount(Integer unverifiedPhoneCount) {
		this.unverifiedPhoneCount = unverifiedPhoneCount;
	}

	/**
	 * Unset counters print as "null" rather than 0, which tells a missing value from a real zero
	 * in logs.
	 */
	public final String toString() {
		StringBuilder builder = new StringBuilder("P2PUserAction [");
		builder.append(super.toString()).append(", incomingPaymentCount=").append(incomingPaymentCount).append(", onHoldTxnCount=").append(onHoldTxnCount)
				.append(", incomingGiftCardCount=").append(incomingGiftCardCount).append(", inboundRtpCount=").append(inboundRtpCount)
				.append(", inboundInvoiceCount=").append(inboundInvoiceCount).append(", onHoldRecurringTxnCount=").append(onHoldRecurringTxnCount)
				.append(", unverifiedEmailCount=").append(unverifiedEmailCount).append(", unverifiedPhoneCount=").append(unverifiedPhoneCount).append("]");
		return builder.toString();
	}
}
