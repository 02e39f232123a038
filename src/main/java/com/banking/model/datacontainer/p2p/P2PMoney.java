/*
 * Pairs a currency code with a BigDecimal amount, both stored through accessors without checks.
 * P2PAccount compares the amount of its available balance with ten, so a money value used as a
 * balance needs a non-null amount.
 */
package com.banking.model.datacontainer.p2p;

import java.io.Serializable;
import java.math.BigDecimal;

public final class P2PMoney implements Serializable {
	protected Currency2 currencyCode;
	protected BigDecimal amount;

	public final Currency2 getCurrencyCode() {
		return this.currencyCode;
	}

	public final void setCurrencyCode(Currency2 currencyCode) {
		this.currencyCode = currencyCode;
	}

	public final BigDecimal getAmount() {
		return this.amount;
	}

	public final void setAmount(BigDecimal amount) {
		this.amount = amount;
	}

	public final String toString() {
		StringBuilder builder = new StringBuilder("P2PMoney [");
		builder.append("currencyCode=");
		builder.append(currencyCode);
		builder.append(", ");
		builder.append("amount=");
		builder.append(amount);
		builder.append("]");
		return builder.toString();
	}
}
