/*
 * Groups a payment with a related second payment; each reference is set and read on its own and
 * may be null, and both fields are reachable directly within the package.
 */
package com.banking.model.datacontainer.p2p;

public class P2PPaymentPair extends CommonObject {

	P2PPayment payment;
	P2PPayment relatedPayment;

	public final void setPayment(P2PPayment payment) {
		this.payment = payment;
	}

	public final P2PPayment getPayment() {
		return payment;
	}

	public final void setRelatedPayment(P2PPayment relatedPayment) {
		this.relatedPayment = relatedPayment;
	}

	public final P2PPayment getRelatedPayment() {
		return relatedPayment;
	}
}
