/*
 * Carries one person-to-person payment: its type, sender details, source and deposit accounts,
 * typed tokens, amount and fee, messages, recurrence, dates, status, transfer speed and the cancel
 * and stop flags. Each field is filled through its own setter without validation. Nothing in the
 * class works out one field from another, so callers must keep related fields in step themselves.
 * toString nests the text of the accounts, money values and tokens it holds, so printing a payment
 * also prints those objects.
 */
package com.banking.model.datacontainer.p2p;

import java.util.Date;

public class P2PPayment extends CommonObject {

	/**
	 * One of SENDER, RECEIVER, SENDER_GIFT_CARD or RECEIVER_GIFT_CARD; P2PPaymentType.parse maps
	 * only those exact names.
	 */
	protected P2PPaymentType paymentType;

	/**
	 * The sender's name and tokens are plain strings, unlike the typed AccountToken, EmailToken
	 * and P2PPhoneToken objects held further down.
	 */
	protected String senderName;
	protected String senderEmailToken;
	protected String senderPhoneToken;
	protected String senderAccountToken;

	/**
	 * Both accounts are full P2PAccount objects, so their isActive and isNotTransactable checks
	 * apply to them directly; either reference stays null until set.
	 */
	protected P2PAccount fromAccount;

	protected P2PAccount depositAccount;

	protected AccountToken accountToken;

	protected EmailToken emailToken;

	protected P2PPhoneToken phoneToken;

	/**
	 * The amount and paymentFee are separate P2PMoney values; nothing here adds the fee to the
	 * amount or checks that their currencies match.
	 */
	protected P2PMoney amount;

	protected String messageSubject;
	protected String messageText;

	/**
	 * The recurring flag and recurringPlan are set independently, so a payment can carry one
	 * without the other unless the caller keeps them together.
	 */
	protected boolean recurring;
	protected P2PRecurringPlan recurringPlan;

	protected P2PMoney paymentFee;

	protected Date sendDate;
	protected Date deliveryDate;
	protected Date expirationDate;

	/**
	 * Labels differ from names: ON_HOLD displays as "resolve now", while parse still expects
	 * "ON_HOLD".
	 */
	protected P2PPaymentStatus status;
	/**
	 * A single speed, NEXT_DAY or STANDARD, whereas a P2PAccount keeps a list of the speeds it
	 * offers.
	 */
	protected P2PTransferSpeed transferSpeed;

	/**
	 * Stored as given; this class does not derive cancelable or stoppable from the status.
	 */
	protected boolean cancelable;

	protected boolean stoppable;

	protected String memo;

	protected boolean expedited;

	/**
	 * IMMEDIATE or SCHEDULED, held apart from sendDate with no rule here linking the two.
	 */
	protected P2PPaymentTiming timing;
	protected String invoiceProviderId;

	/**
	 * The two second-factor strings are separate fields with separate setters; only the sender one
	 * has a getter.
	 */
	protected String secondFactorToken;
	protected String senderSecondFactorToken;
	protected String riskMitigationRefId;

	public final void setRiskMitigationRefId(String riskMitigationRefId) {
		this.riskMitigationRefId = riskMitigationRefId;
	}

	public final void setInvoiceProviderId(String invoiceProviderId) {
		this.invoiceProviderId = invoiceProviderId;
	}

	public final P2PAccount getFromAccount() {
		return fromAccount;
	}

	public final void setFromAccount(P2PAccount fromAccount) {
		this.fromAccount = fromAccount;
	}

	public final P2PAccount getDepositAccount() {
		return this.depositAccount;
	}

	public final void setDepositAccount(P2PAccount depositAccount) {
		this.depositAccount = depositAccount;
	}

	public final void setAccountToken(AccountToken accountToken) {
		this.accountToken = accountToken;
	}

	public final void setEmailToken(EmailToken emailToken) {
		this.emailToken = emailToken;
	}

	public final void setPhoneToken(P2PPhoneToken phoneToken) {
		this.phoneToken = phoneToken;
	}

	public final P2PMoney getAmount() {
		return amount;
	}

	public final void setAmount(P2PMoney amount) {
		this.amount = amount;
	}

	public final void setMessageSubject(String messageSubject) {
		this.messageSubject = messageSubject;
	}

	public final String getMessageText() {
		return messageText;
	}

	public final void setMessageText(String messageText) {
		this.messageText = messageText;
	}

	public final void setRecurring(boolean recurring) {
		this.recurring = recurring;
	}

	public final void setRecurringPlan(P2PRecurringPlan recurringPlan) {
		this.recurringPlan = recurringPlan;
	}

	public final P2PMoney getPaymentFee() {
		return paymentFee;
	}

	public final void setPaymentFee(P2PMoney paymentFee) {
		this.paymentFee = paymentFee;
	}

	public final Date getSendDate() {
		// Returns the stored Date object itself, and Date is mutable, so changing the returned
		// value changes the payment.
		return this.sendDate;
	}

	public final void setSendDate(Date sendDate) {
		this.sendDate = sendDate;
	}

	public final void setDeliveryDate(Date deliveryDate) {
		this.deliveryDate = deliveryDate;
	}

	public final void setExpirationDate(Date expirationDate) {
		this.expirationDate = expirationDate;
	}

	public final P2PPaymentStatus getStatus() {
		return status;
	}

	public final void setStatus(P2PPaymentStatus status) {
		this.status = status;
	}

	public final P2PTransferSpeed getTransferSpeed() {
		return transferSpeed;
	}

	public final void setTransferSpeed(P2PTransferSpeed transferSpeed) {
		this.transferSpeed = transferSpeed;
	}

	public final P2PPaymentType getPaymentType() {
		return this.paymentType;
	}

	public final void setPaymentType(P2PPaymentType paymentType) {
		this.paymentType = paymentType;
	}

	public final boolean isCancelable() {
		return cancelable;
	}

	public final void setCancelable(boolean cancelable) {
		this.cancelable = cancelable;
	}

	public final String getSenderName() {
		return senderName;
	}

	public final void setSenderName(String senderName) {
		this.senderName = senderName;
	}

	public final String getSenderEmailToken() {
		return this.senderEmailToken;
	}

	public final void setSenderEmailToken(String senderEmailToken) {
		this.senderEmailToken = senderEmailToken;
	}

	public final String getSenderPhoneToken() {
		return this.senderPhoneToken;
	}

	public final void setSenderPhoneToken(String senderPhoneToken) {
		this.senderPhoneToken = senderPhoneToken;
	}

	public final String getSenderAccountToken() {
		return this.senderAccountToken;
	}

	public final void setSenderAccountToken(String senderAccountToken) {
		this.senderAccountToken = senderAccountToken;
	}

	public final void setSecondFactorToken(String secondFactorToken) {
		this.secondFactorToken = secondFactorToken;
	}

	public final String getSenderSecondFactorToken() {
		return this.senderSecondFactorToken;
	}

	public final void setSenderSecondFactorToken(String senderSecondFactorToken) {
		this.senderSecondFactorToken = senderSecondFactorToken;
	}

	public final void setStoppable(boolean stoppable) {
		this.stoppable = stoppable;
	}

	public final void setMemo(String memo) {
		this.memo = memo;
	}

	/** The confirmation number: the reply's requestId, which the parser keeps as the memo. */
	public final String getConfirmationNumber() {
		return memo;
	}

	public final void setExpedited(boolean expedited) {
		this.expedited = expedited;
	}

	public final void setTiming(P2PPaymentTiming timing) {
		this.timing = timing;
	}

	@Override
	public String toString() {
		// The text starts with the label P2PPaymentDataContainer and the superclass's output. The
		// printed fields leave out memo, expedited, timing and senderSecondFactorToken, so a log
		// line shows no confirmation number.
		StringBuilder builder = new StringBuilder("P2PPaymentDataContainer [");
		builder.append(super.toString());
		builder.append(", riskMitigationRefId=");
		builder.append(this.riskMitigationRefId);
		builder.append(", ");
		builder.append("invoiceProviderId=");
		builder.append(this.invoiceProviderId);
		builder.append(", ");
		builder.append("fromAccount=");
		builder.append(fromAccount);
		builder.append(", ");
		builder.append("depositAccount=");
		builder.append(depositAccount);
		builder.append(", ");
		builder.append("accountToken=");
		builder.append(this.accountToken);
		builder.append(", ");
		builder.append("emailToken=");
		builder.append(this.emailToken);
		builder.append(", ");
		builder.append("phoneToken=");
		builder.append(this.phoneToken);
		builder.append(", ");
		builder.append("amount=");
		builder.append(amount);
		builder.append(", ");
		builder.append("messageSubject=");
		builder.append(messageSubject);
		builder.append(", ");
		builder.append("messageText=");
		builder.append(messageText);
		builder.append(", ");
		builder.append("recurring=");
		builder.append(recurring);
		builder.append(", ");
		builder.append("recurringPlan=");
		builder.append(recurringPlan);
		builder.append(", ");
		builder.append("paymentFee=");
		builder.append(paymentFee);
		builder.append(", ");
		builder.append("sendDate=");
		builder.append(this.sendDate);
		builder.append(", ");
		builder.append("deliveryDate=");
		builder.append(this.deliveryDate);
		builder.append(", ");
		builder.append("expirationDate=");
		builder.append(this.expirationDate);
		builder.append(", ");
		builder.append("status=");
		builder.append(status);
		builder.append(", ");
		builder.append("transferSpeed=");
		builder.append(transferSpeed);
		builder.append(", ");
		builder.append("paymentType=");
		builder.append(this.paymentType);
		builder.append(", ");
		builder.append("cancelable=");
		builder.append(cancelable);
		builder.append(", ");
		builder.append("senderName=");
		builder.append(senderName);
		builder.append(", ");
		builder.append("senderEmailToken=");
		builder.append(this.senderEmailToken);
		builder.append(", ");
		builder.append("senderPhoneToken=");
		builder.append(this.senderPhoneToken);
		builder.append(", ");
		builder.append("senderAccountToken=");
		builder.append(this.senderAccountToken);
		builder.append(", ");
		builder.append("secondFactorToken=");
		builder.append(this.secondFactorToken);
		builder.append(", ");
		builder.append("stoppable=");
		builder.append(stoppable);
		builder.append("]");
		return builder.toString();
	}
}
