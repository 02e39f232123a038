/*
 * Carries an offer name and an offer id for a request tagged with code 1021 and the
 * add-offer-to-debit-card message id; both stay null until set.
 */
package com.banking.model.request2;

import com.ifs.banking.fiid5399.R;

public final class OfferRequest extends TaskBase {

	private String offerName;
	private String offerId;

	public OfferRequest() {
		super();
		setCode(1021);
		setMessageResId(R.string.Adding_Offer_To_Debit_Card);
	}

	public final String getOfferName() {
		return offerName;
	}

	public final void setOfferName(String offerName) {
		this.offerName = offerName;
	}

	public final String getOfferId() {
		return offerId;
	}

	public final void setOfferId(String offerId) {
		this.offerId = offerId;
	}
}
