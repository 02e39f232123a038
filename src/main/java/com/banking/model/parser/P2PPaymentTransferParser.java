/*
 * Parses one payment as P2PPaymentParser does, then files it into a P2PPaymentPair kept in
 * SessionState. A STANDARD transfer becomes the pair's payment and a NEXT_DAY transfer becomes its
 * related payment.
 */
package com.banking.model.parser;

import com.banking.model.datacontainer.p2p.P2PPaymentPair;
import com.banking.cache.SessionState;

/**
 * Parses a transfer payment block for P2P banking.
 */
public final class P2PPaymentTransferParser extends P2PPaymentParser {
	protected P2PPaymentPair transferPayment;

	@Override
	public void onEndDocument() {
		if (payment != null) {
			switch (payment.getTransferSpeed()) {
				case STANDARD:
					this.transferPayment.setPayment(payment);
					break;
				case NEXT_DAY:
					this.transferPayment.setRelatedPayment(payment);
					break;
				// Any other speed leaves the pair unchanged, but the pair is still stored below.
				default:
					break;
			}

			SessionState.getInstance().putObject(this.transferPayment);
		}
	}

	@Override
	public void onStartDocument() {
		// attempt to see if we have data to add to.
		if (SessionState.getInstance().getObject(P2PPaymentPair.class.getName()) == null) {
			transferPayment = new P2PPaymentPair();
		} else {
			// A pair left by an earlier parse is reused, so a STANDARD response and a NEXT_DAY
			// response can fill the two halves of the same pair.
			transferPayment = (P2PPaymentPair) SessionState.getInstance().getObject(P2PPaymentPair.class.getName());
		}

		super.onStartDocument();
	}

}
