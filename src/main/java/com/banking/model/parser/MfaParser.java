/*
 * Gathers MFA status and activated contact destinations from XML into an AlertPreferences object,
 * stored in SessionState at document end. Each availableDestinations element fills a
 * TransferRequest from its children. When the element closes, the request is added, with its
 * contact info as a selected id, only if its activated text was true.
 */
package com.banking.model.parser;

import org.xml.sax.Attributes;

import com.banking.cache.SessionState;
import com.banking.model.datacontainer.AlertPreferences;
import com.banking.model.datacontainer.account.TransferRequest;
import com.banking.utils.AppUtils;

public final class MfaParser extends XmlResponseHandler {

	private AlertPreferences mfaData;
	private TransferRequest destinations;

	public MfaParser()	{
		super();
		// The data object is made once per parser in the constructor, not at each document start.
		mfaData = new AlertPreferences();
	}

	@Override
	public final void onStartElement(String uri, String localName, String name,
			Attributes attributes) {

		if (localName.equalsIgnoreCase("availableDestinations")) {
			destinations = new TransferRequest();
		}

	}

	@Override
	public final void onEndElement(String uri, String localName, String name) {

		String value = getText();
		AppUtils.logError(localName,value);
		
		if (localName.equalsIgnoreCase("mfaStatus")) {
			mfaData.setFirstName(value);
		}
		else if (localName.equalsIgnoreCase("mfaType")) {
			mfaData.setLastName(value);
		}
		else if (localName.equalsIgnoreCase("id")) {
			destinations.setSourceId(value);
		}
		else if (localName.equalsIgnoreCase("contactInfo")) {
			destinations.setTargetId(value);
		}
		else if (localName.equalsIgnoreCase("nickname")) {
			destinations.setChannel(value);
		}
		else if (localName.equalsIgnoreCase("protocol")) {
			destinations.setReference(value);
		}
		else if (localName.equalsIgnoreCase("activated")) {
			// "true" in any case marks the destination as activated. Other text leaves it
			// unscheduled, and it is then skipped when it closes.
			destinations.setScheduled(Boolean.parseBoolean(value));
		}
		else if (localName.equalsIgnoreCase("default")) {
			destinations.setUrgent(Boolean.parseBoolean(value));
		}
		else if (localName.equalsIgnoreCase("isFirstTimeOOBUser")) {
			mfaData.setEnabled(Boolean.parseBoolean(value));
		}
		else if (localName.equalsIgnoreCase("availableDestinations") && destinations.isScheduled()) {
			mfaData.addContact(destinations);
			mfaData.addSelectedId(destinations.getTargetId());
		}

	}

	@Override
	public final void onEndDocument() {
		SessionState.getInstance().putObject(mfaData);
	}

}
