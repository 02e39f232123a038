/*
 * Parses a registration status response into a Payee: the registrationStatus, messageXHTML and
 * depositLimitAmount texts set its name, its id and a detail at their end tags, and the Payee is
 * cached in SessionState when the document ends.
 */
package com.banking.model.parser;

import com.banking.model.datacontainer.Payee;
import com.banking.cache.SessionState;
import com.banking.utils.AppUtils;

/**
 * This class parses Registration status XML & processes them for appropriate
 * use
 * 
 *
 */
public final class RegistrationStatusHandler extends XmlResponseHandler {

	/**
	 * registration status
	 */
	private Payee registrationStatusData;

	@Override
	public void onStartDocument() {
		super.onStartDocument();
		// A new Payee per document, so a handler reused for a second response caches a separate
		// object.
		registrationStatusData = new Payee();
	}

	@Override
	public void onEndDocument() {
		SessionState.getInstance().putObject(registrationStatusData);
	}

	@Override
	public void onEndElement(final String uri, final String localName,
			final String qName) {
		// store parsed text
		final String currentElementText = getText();
		AppUtils.logError(localName, currentElementText);

		if (localName.equalsIgnoreCase("registrationStatus")) {
			registrationStatusData.setName(currentElementText);
		} else if (localName.equalsIgnoreCase("messageXHTML")) {
			registrationStatusData.setId(currentElementText);
		} else if (localName.equalsIgnoreCase("depositLimitAmount")) {
			registrationStatusData.addDetail(currentElementText);
		}
	}

}
