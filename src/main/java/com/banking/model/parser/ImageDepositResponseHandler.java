/*
 * Parses a check image deposit response into a Recipient: known element texts fill Recipient
 * fields at their end tags, and every other element is passed to AccountParser's end handler. When
 * the document ends, it attaches the inherited accountContainer, caches the Recipient in
 * SessionState, and sets the session id if an rdcSessionId was read.
 */
package com.banking.model.parser;

import com.banking.model.datacontainer.Recipient;
import com.banking.cache.SessionState;
import com.banking.utils.AppUtils;

/**
 * This class parses check image deposit XML & processes them for appropriate
 * use
 * 
 * 
 */
public final class ImageDepositResponseHandler extends AccountParser {

	private String rdcSessionId = null;

	/** Response Data **/
	private Recipient response;

	/** Handler invoked on each occurence of end tag being parsed **/
	@Override
	public void onEndElement(final String uri, final String localName,
			final String qName) {
		// store parsed text
		final String currentElementText = getText();
		AppUtils.logError(localName, currentElementText);

		if (localName.equalsIgnoreCase("registrationStatus")) {
			response.setName(currentElementText);
		} else if (localName.equalsIgnoreCase("depositLimitAmount")) {
			response.addDetail(currentElementText);
		} else if (localName.equalsIgnoreCase("messageXHTML")) {
			response.setId(currentElementText);
		} else if (localName.equalsIgnoreCase("library")) {
			response.setStreet(currentElementText);
		} else if (localName.equalsIgnoreCase("imageFormat")) {
			response.setCity(currentElementText);
		} else if (localName
				.equalsIgnoreCase("compressionQuality")) {
			response.setState(currentElementText);
		} else if (localName.equalsIgnoreCase("colorDepth")) {
			response.setZip(currentElementText);
		} else if (localName.equalsIgnoreCase("imageMaxPixelWidth")) {
			response.setPhone(currentElementText);
		} else if (localName.equalsIgnoreCase("rdcSessionId")) {
			rdcSessionId = currentElementText;
		} else {
			// Only elements unmatched above reach AccountParser's handler, so an element name
			// listed here is never seen by it.
			super.onEndElement(uri, localName, qName);
		}
	}

	@Override
	public void onStartDocument() {
		super.onStartDocument();
		// Created per document; every onEndElement branch above writes into it.
		response = new Recipient();
	}

	@Override
	public void onEndDocument() {
		// rdcSessionId is only applied when present, which leaves the existing session id
		// untouched otherwise.
		if(rdcSessionId != null)
			SessionState.getInstance().setSessionId(rdcSessionId);
		response.setAccount(accountContainer);
		SessionState.getInstance().putObject(response);
	}
}
