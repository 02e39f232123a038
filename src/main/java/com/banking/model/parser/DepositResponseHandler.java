/*
 * Parses a deposit response into a Selection, setting one Selection field from each recognized
 * element's text at its end tag, then caches the Selection in SessionState when the document ends.
 * Error responses are parsed by ErrorMessageHandler through parseFallback.
 */
package com.banking.model.parser;

import com.banking.model.datacontainer.Selection;
import com.banking.model.http.HttpResponseData;
import com.banking.cache.SessionState;
import com.banking.utils.AppUtils;

import java.io.IOException;

import org.xml.sax.SAXException;

/**
 * This class parses deposit XML & processes them for appropriate use
 *
 */
public final class DepositResponseHandler extends XmlResponseHandler {

	private Selection response;
	/**
	 * Stays null unless an rdcSessionId element ends, so the cached session id is only replaced
	 * when the response carries one.
	 */
	private String rdcSessionId = null;

	@Override
	public void onEndElement(final String uri, final String localName,
			final String qName) {
		// store parsed text
		final String currentElementText = getText();
		AppUtils.logError(localName, currentElementText);
		if (localName.equalsIgnoreCase("id")) {
			response.setCode(currentElementText);
		} else if (localName.equalsIgnoreCase("registrationStatus")) {
			response.setType(currentElementText);
		} else if (localName.equalsIgnoreCase("confirmationNumber")) {
			response.setValue(currentElementText);
		} else if (localName.equalsIgnoreCase("warningMessage")) {
			response.addPair(currentElementText);
		} else if (localName.equalsIgnoreCase("depositStatus")) {
			response.setLabel(currentElementText);
		} else if (localName.equalsIgnoreCase("rdcSessionId")) {
			rdcSessionId = currentElementText;
		}
	}

	@Override
	public void onStartDocument() {
		super.onStartDocument();
		response = new Selection();
	}

	@Override
	public void onEndDocument() {
		if(rdcSessionId != null)
			SessionState.getInstance().setSessionId(rdcSessionId);
		SessionState.getInstance().putObject(response);
	}

	/**
	 * The parameter shadows the response field; ErrorMessageHandler joins all errorMessage texts
	 * with line breaks, so several server errors reach errorInfo as one string.
	 */
	@Override
	protected void parseFallback(HttpResponseData response) throws IOException,
			SAXException {
		ErrorMessageHandler parser = new ErrorMessageHandler(
				response.getResponseCode());
		parser.setAttempts(response.getStatusCode());
		parser.parse2(response.getSource());
	}
}
