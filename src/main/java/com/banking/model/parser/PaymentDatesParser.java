/*
 * Collects pairs of payment dates and expected delivery dates from XML into a TimedEntries list,
 * stored in SessionState at document end. Each BusinessDate element opens a TimelineRecord. Its
 * paymentDate and expectedDeliveryDate children set the start and end text, and its closing tag
 * adds the record.
 */
package com.banking.model.parser;

import org.xml.sax.Attributes;

import com.banking.cache.SessionState;
import com.banking.model.datacontainer.TimedEntries;
import com.banking.model.datacontainer.timeline.TimelineRecord;
import com.banking.utils.AppUtils;

public final class PaymentDatesParser extends ResponseParser {

	private TimedEntries paymentDates;
	private TimelineRecord businessDate;

	@Override
	public final void onStartDocument() {
		// A fresh list is made for each document, so earlier dates do not carry over.
		paymentDates = new TimedEntries();       
	}

	@Override
	public final void onStartElement(String uri, String localName, String name, Attributes attributes) {

		if (localName.equalsIgnoreCase("BusinessDate")) {
			businessDate = new TimelineRecord();
		}		

	}

	@Override
	public final void onEndElement(String uri, String localName, String name) {

		String value = getText();
		AppUtils.logError(localName,value);
		if (localName.equalsIgnoreCase("paymentDate")) {
			businessDate.setStartText(value);
		}
		else if (localName.equalsIgnoreCase("expectedDeliveryDate")) {
			businessDate.setEndText(value);
		}
		else if (localName.equalsIgnoreCase("BusinessDate")) {
			paymentDates.addEntry(businessDate);
		}

	}

	@Override
	public final void onEndDocument() {
		SessionState.getInstance().putObject(paymentDates);
	}

}
