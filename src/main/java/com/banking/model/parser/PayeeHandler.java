package com.banking.model.parser;

import com.banking.model.datacontainer.party.Party;
import com.banking.model.datacontainer.Transactions;
import com.banking.cache.SessionState;
import com.banking.utils.AppUtils;

import org.xml.sax.Attributes;

/**
 * This class parses payee information XML & processes them for appropriate use
 * 
 */
public final class PayeeHandler extends ResponseParser {

	/**
	 * Payee Details
	 */
	private Party payee;

	/**
	 * List of Payees
	 */
	private Transactions payees;

	/**
	 * For processing each element from stream
	 * 
	 * @param uri
	 *            XML uri
	 * @param localName
	 *            XML element Name
	 * @param qName
	 *            Qualified name
	 * @param attrs
	 *            attributes associated with elements
	 */
	@Override
	public void onStartElement(final String uri, final String localName,
			final String qName, final Attributes attrs) {
		// Field elements are written to the payee created by the latest Payee start tag, so they
		// must appear inside a Payee element.
		if (localName.equalsIgnoreCase("Payee")) {
			payee = new Party();
		}
	}

	/**
	 * For post processing elements from stream
	 */
	@Override
	public void onEndElement(final String uri, final String localName,
			final String qName) {
		// store parsed text
		final String currentElementText = getText();
		AppUtils.logError(localName, currentElementText);

		// Matching uses the local name alone, whatever the nesting, so an "id" or "amount" element
		// anywhere inside a Payee sets a field on the current payee.
		if (localName.equalsIgnoreCase("id")) {
			payee.setSurname(currentElementText);
		} else if (localName.equalsIgnoreCase("name")) {
			payee.setLegalName(currentElementText);
		} else if (localName.equalsIgnoreCase("nickName")) {
			payee.setPreferredName(currentElementText);
		} else if (localName.equalsIgnoreCase("accountNumber")) {
			payee.setEmail(currentElementText);
		} else if (localName.equalsIgnoreCase("status")) {
			payee.setMailingLine(currentElementText);
		} else if (localName.equalsIgnoreCase("consumerPayeeType")) {
			payee.setPhone(currentElementText);
		} else if (localName.equalsIgnoreCase("fundingAccountId")) {
			payee.setStreet(currentElementText);
		} else if (localName.equalsIgnoreCase("leadDays")) {
			payee.setCity(currentElementText);
		} else if (localName.equalsIgnoreCase("cutOffTime")) {
			payee.setRegion(currentElementText);
		} else if (localName.equalsIgnoreCase("PayeeStatusType")) {
			// Both status and PayeeStatusType call setAddressLine, so whichever element closes
			// later wins.
			payee.setMailingLine(currentElementText);
		} else if (localName.equalsIgnoreCase("amount")) {
			payee.setPostcode(currentElementText);
		} else if (localName.equalsIgnoreCase("lastPaidDate")) {
			payee.setCountry(currentElementText);
		} else if (localName.equalsIgnoreCase("Payee")) {
			// The payee is added on its end tag, after the fields inside it have been set.
			payees.addTransaction(payee);
		} else if (localName.equalsIgnoreCase("hidden")) {
			// Boolean.parseBoolean returns true only for "true" in any case; other text, including
			// empty text, gives false.
			payee.setActive(Boolean.parseBoolean(currentElementText));
		} else if (localName.equalsIgnoreCase("payeeType")) {
			payee.setNotes(currentElementText);
		}

	}

	/**
	 * initializes data objects after start of document
	 */
	@Override
	public void onStartDocument() {
		super.onStartDocument();
		// Create list of payee data
		payees = new Transactions();
	}

	/**
	 * handles processing on end of document
	 */
	@Override
	public void onEndDocument() {
		// add list of payees to cache
		SessionState.getInstance().putObject(payees);
	}

}
