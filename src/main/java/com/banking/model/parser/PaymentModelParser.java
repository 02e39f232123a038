/*
 * Reads the text of the paymentModel element into a DeliveryMode, which is stored in SessionState
 * at document end.
 */
package com.banking.model.parser;

import com.banking.cache.SessionState;
import com.banking.model.datacontainer.DeliveryMode;
import com.banking.utils.AppUtils;

public final class PaymentModelParser extends ResponseParser {

	private DeliveryMode paymentModel;

	@Override
	public final void onStartDocument() {
		paymentModel = new DeliveryMode();
		super.onStartDocument();
	}

	@Override
	public final void onEndElement(String uri, String localName,
			String name) {

		String value = getText();
		AppUtils.logError(localName,value);
		if (localName.equalsIgnoreCase("paymentModel")) {
			// If several paymentModel elements appear, each calls setMode in turn, so the last one
			// in document order is applied last.
			paymentModel.setMode(value);		
		}

	}

	@Override
	public final void onEndDocument() {
		SessionState.getInstance().putObject(paymentModel);
	}

}
