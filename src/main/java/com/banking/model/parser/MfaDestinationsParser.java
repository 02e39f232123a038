/*
 * Builds a Notification with multi-factor authentication state and contact destinations from XML.
 * The document start makes the container. Each availableDestinations element opens a
 * TransferRequest that its children fill. When the element closes, that request becomes the
 * primary contact if its protocol is SMS, or the secondary contact otherwise. The container goes
 * into SessionState at document end.
 */
package com.banking.model.parser;

import org.xml.sax.Attributes;

import com.banking.cache.SessionState;
import com.banking.model.datacontainer.Notification;
import com.banking.model.datacontainer.account.TransferRequest;
import com.banking.utils.AppUtils;

public final class MfaDestinationsParser extends XmlResponseHandler {

	private Notification mfaContainer;
	private TransferRequest destinations;

	@Override
	public final void onStartElement(String uri, String localName, String name,
			Attributes attributes) {
		// Runs the base start handler first, then opens a destination record.
		super.onStartElement(uri, localName, name, attributes);
		if (localName.equalsIgnoreCase("availableDestinations")) {
			destinations = new TransferRequest();
		}

	}

	@Override
	public final void onEndElement(String uri, String localName, String name) {

		String value = getText();
		// The value is logged with a leading "=".
		AppUtils.logError(localName,"=" + value);

		if (localName.equalsIgnoreCase("mfaStatus")) {
			mfaContainer.setTitle(value);
		}
		else if (localName.equalsIgnoreCase("mfaType")) {
			mfaContainer.setMessage(value);
		}
		else if (localName.equalsIgnoreCase("isFirstTimeOOBUser")) {
			mfaContainer.setRead(Boolean.parseBoolean(value));
		}
		else if (localName.equalsIgnoreCase("availableDestinations")) {
			// Relies on the protocol child having closed earlier, and "sms" also matches. With two
			// SMS destinations, the second is passed to setPrimaryContact after the first.
			if(destinations.getReference().equalsIgnoreCase("SMS"))
			{
				mfaContainer.setPrimaryContact(destinations);
			} else {
				mfaContainer.setSecondaryContact(destinations);
			}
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
			// Any activated element marks the destination as scheduled, whatever its text.
			destinations.setScheduled(true);
		}
		else if (localName.equalsIgnoreCase("default")) {
			// Only "true", in any case, makes the destination urgent.
			destinations.setUrgent(Boolean.parseBoolean(value));
		}

	}

	@Override
	public final void onStartDocument() {
		super.onStartDocument();

		mfaContainer = new Notification();

	}

	@Override
	public final void onEndDocument() {
		SessionState.getInstance().putObject(mfaContainer);
	}


}
