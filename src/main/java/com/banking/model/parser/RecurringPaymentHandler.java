package com.banking.model.parser;

import com.banking.model.datacontainer.DefaultRecords;

/**
 * This class parses recurring payments XML & processes them for appropriate use
 */
public final class RecurringPaymentHandler extends PaymentHandler {
	/**
	 * handles initialization at start of document
	 */
	@Override
	public void onStartDocument() {
		super.onStartDocument();
		// Replaces the Records created by the super call before any element is parsed, so payments
		// are collected and published as DefaultRecords.
		payment = new DefaultRecords();
	}
}
