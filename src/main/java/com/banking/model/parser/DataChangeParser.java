/*
 * Builds a list of data-change entries from an XML response. Each DataChange element opens a
 * Pending record, which its entityName, entityModified and entityFresh children fill. The record
 * is added to an EntryList when its DataChange closes, and the list goes into SessionState at
 * document end.
 */
package com.banking.model.parser;

import org.xml.sax.Attributes;

import com.banking.cache.SessionState;
import com.banking.model.datacontainer.EntryList;
import com.banking.model.datacontainer.account.Pending;
import com.banking.utils.AppUtils;

public final class DataChangeParser extends ResponseParser {

	private EntryList dataChangeList;
	private Pending dataChange;

	@Override
	public final void onStartDocument() {
		super.onStartDocument();
		dataChangeList = new EntryList();
	}

	@Override
	public final void onStartElement(String uri, String localName, String name, Attributes attributes) {
		if (localName.equalsIgnoreCase("DataChange")) {
			dataChange = new Pending();
		}
	}

	@Override
	public final void onEndElement(String uri, String localName, String name) {

		String value = getText();
		AppUtils.logError(localName,value);
		if (localName.equalsIgnoreCase("entityName")) {
			dataChange.setMessage(value);
		}
		else if (localName.equalsIgnoreCase("entityModified")) {
			dataChange.setReason(value);
		}
		else if (localName.equalsIgnoreCase("entityFresh")) {
			// entityFresh is read through parseBooleanSafe, so text such as "yes" or an empty
			// string gives false.
			dataChange.setConfirmed(parseBooleanSafe(value));
		}
		else if (localName.equalsIgnoreCase("DataChange")) {
			dataChangeList.addEntry(dataChange);
		}

	}

	/**
	 * Convert String to boolean.  Anything other than the String "true"
	 * is a false.
	 *
	 * @param value String to convert
	 * @return The parsed boolean
	 */
	private static boolean parseBooleanSafe(String value) {
		// Starts at false so that a value is returned whatever happens in the try block.
		boolean rslt = false;
		try {
			// Boolean.parseBoolean matches "true" ignoring case, so "TRUE" also gives true, and
			// null gives false.
			rslt = Boolean.parseBoolean(value);
		} catch (Exception ex) {
			AppUtils.logError(value,ex.getMessage());
		}

		return rslt;
	}

	@Override
	public final void onEndDocument() {
		SessionState.getInstance().putObject(dataChangeList);
	}

}
