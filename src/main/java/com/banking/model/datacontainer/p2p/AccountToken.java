/*
 * Holds a bank account as a payment token: account number, routing number, account type and cfiid.
 * The constructor fixes the token type to ACCOUNT_TOKEN. getTokenValue exposes the account number
 * as the value that other code compares. accountType and cfiid have setters only, so they are read
 * back only through toString.
 */
package com.banking.model.datacontainer.p2p;

public final class AccountToken extends P2PToken {
	public AccountToken() {
		super();
		// ContactDataContainer.indexToken reads this type to keep account tokens from ever
		// becoming the best token.
		setTokenType(TokenType.ACCOUNT_TOKEN);
	}
	
	protected String accountNumber;
	protected AccountType accountType;
	protected String cfiid;
	protected String routingNumber;
	
	public final String getAccountNumber() {
		return accountNumber;
	}
	
	public final void setAccountNumber(String accountNumber) {
		this.accountNumber = accountNumber;
	}
	
	public final void setAccountType(AccountType accountType) {
		this.accountType = accountType;
	}
	
	public final void setCfiid(String cfiid) {
		this.cfiid = cfiid;
	}
	
	public final String getRoutingNumber() {
		return routingNumber;
	}
	
	public final void setRoutingNumber(String routingNumber) {
		this.routingNumber = routingNumber;
	}
	
	@Override
	public final String toString() {
		final StringBuilder builder = new StringBuilder("P2PAccountToken [");
		builder.append(super.toString());
		builder.append(", accountNumber=").append(accountNumber);
		builder.append(", accountTypeEnum=").append(accountType);
		builder.append(", cfiid=").append(cfiid);
		builder.append(", routingNumber=").append(routingNumber);
		builder.append("]");
		return builder.toString();
	}

	@Override
	public final String getTokenValue() {
		return accountNumber;
	}
}
