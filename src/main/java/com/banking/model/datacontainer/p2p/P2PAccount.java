/*
 * Holds one account's details for person-to-person transfers and works out from them whether the
 * account can be used. isActive needs an ACTIVE status and at least one transfer speed.
 * isNotTransactable builds on isActive and also demands a balance above ten. Transfer speeds build
 * up through addTransferSpeed, which creates the list on first use. Every other field is filled
 * through a plain setter.
 */
package com.banking.model.datacontainer.p2p;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * isActive and isNotTransactable read status, transferSpeedList and availableBalance, so these must
 * be set before either is called.
 */
public final class P2PAccount extends CommonObject implements Serializable {

	protected String name;

	protected String nickname;

	protected boolean defaultAccount;

	protected boolean autoDeposit;

	protected String accountNumber;

	protected String routingNumber;

	protected BasicAccountType accountType;

	protected P2PMoney maxTransactableAmt;
	protected P2PMoney availableBalance;
	/**
	 * Stays null until the first addTransferSpeed call, so getTransferSpeedList can return null;
	 * isActive counts a null list as zero speeds.
	 */
	protected List<P2PTransferSpeed> transferSpeedList;

	protected String accountToken;
	protected String institutionId;

	protected ItemStatus status;

	private static final BigDecimal TEN = BigDecimal.TEN;

	public final void setName(String name) {
		this.name = name;
	}

	public final String getNickname() {
		return this.nickname;
	}

	public final void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public final void setStatus(ItemStatus status) {
		this.status = status;
	}

	public final boolean isDefaultAccount() {
		return defaultAccount;
	}

	public final void setDefaultAccount(boolean defaultAccount) {
		this.defaultAccount = defaultAccount;
	}

	/**
	 * The Boolean argument is unboxed into the primitive field, so passing null throws
	 * NullPointerException.
	 */
	public final void setAutoDeposit(Boolean autoDeposit) {
		this.autoDeposit = autoDeposit;
	}

	public final void setAccountNumber(String accountNumber) {
		this.accountNumber = accountNumber;
	}

	public final void setRoutingNumber(String routingNumber) {
		this.routingNumber = routingNumber;
	}

	public final void setAccountType(BasicAccountType accountType) {
		this.accountType = accountType;
	}

	public final void setMaxTransactableAmt(P2PMoney maxTransactableAmt) {
		this.maxTransactableAmt = maxTransactableAmt;
	}

	public final P2PMoney getAvailableBalance() {
		return this.availableBalance;
	}

	public final void setAvailableBalance(P2PMoney availableBalance) {
		this.availableBalance = availableBalance;
	}

	public final String getAccountToken() {
		return this.accountToken;
	}

	public final void setAccountToken(String accountToken) {
		this.accountToken = accountToken;
	}

	public final String getInstitutionId() {
		return this.institutionId;
	}

	public final void setInstitutionId(String institutionId) {
		this.institutionId = institutionId;
	}

	public final List<P2PTransferSpeed> getTransferSpeedList() {
		return transferSpeedList;
	}

	/**
	 * Duplicates are kept, since nothing checks the list before adding; the initial capacity of
	 * two only sizes the first allocation and the list grows past it.
	 */
	public final void addTransferSpeed(P2PTransferSpeed transferSpeed) {
		if (this.transferSpeedList == null) {
			this.transferSpeedList = new ArrayList(2);
		}
		this.transferSpeedList.add(transferSpeed);
	}

	public final boolean isNotTransactable() {
		// BigDecimal.compareTo returns -1, 0 or 1 and ignores scale, so the test is true when the
		// amount is at most ten. A balance of 10.00 compares as 0 and makes the account not
		// transactable. A balance of 10.01 compares as 1 and passes, if the account is active.
		// Once a balance is set, its amount must be non-null.
		return !isActive() || this.availableBalance == null || 1 > this.availableBalance.getAmount().compareTo(TEN);
	}

	public final boolean isActive() {
		// The status is compared by identity with the ACTIVE constant; an account with a null or
		// empty speed list is never active, whatever its status.
		return ItemStatus.ACTIVE == this.status && (transferSpeedList != null ? transferSpeedList.size() : 0) > 0;
	}

	public final String toString() {
		// The text opens with the label P2PAccountDataContainer and the superclass's output, and
		// prints defaultAccount under the key _default.
		StringBuilder builder = new StringBuilder("P2PAccountDataContainer [");
		builder.append(super.toString());
		builder.append(", name="); //$NON-NLS-N$
		builder.append(name);
		builder.append(", nickname="); //$NON-NLS-N$
		builder.append(nickname);
		builder.append(", status=");
		builder.append(status);
		builder.append(", _default=");
		builder.append(defaultAccount);
		builder.append(", autoDeposit="); //$NON-NLS-N$
		builder.append(autoDeposit);
		builder.append(", accountNumber="); //$NON-NLS-N$
		builder.append(accountNumber);
		builder.append(", routingNumber="); //$NON-NLS-N$
		builder.append(routingNumber);
		builder.append(", accountType="); //$NON-NLS-N$
		builder.append(accountType);
		builder.append(", maxTransactableAmt="); //$NON-NLS-N$
		builder.append(maxTransactableAmt);
		builder.append(", availableBalance=");
		builder.append(availableBalance);
		builder.append(", transferSpeedList=");
		builder.append(transferSpeedList);
		builder.append("]");
		return builder.toString();
	}
}
