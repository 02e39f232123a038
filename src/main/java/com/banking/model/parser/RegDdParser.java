/*
 * Reads Reg DD settings from XML. Two fields go onto the shared AppSession singleton, and four
 * named settings are staged into the regDD preference file, which is flushed when the document
 * ends.
 */
package com.banking.model.parser;

import com.banking.model.datacontainer.AppSession;
import com.banking.utils.AppUtils;
import com.banking.utils.PreferenceStore;

public final class RegDdParser extends XmlResponseHandler {

	private AppSession regDdData;

	@Override
	public final void onStartDocument() {
		super.onStartDocument();
		// Uses the shared AppSession instance, so its setters change session-wide state rather
		// than a copy made for this parse.
		regDdData = AppSession.getInstance();
	}

	@Override
	public final void onEndDocument() {
		super.onEndDocument();
		// write all stored data to persistent storage
		PreferenceStore.flushPreferences("regDDPreferenceFile");

	}

	@Override
	public final void onEndElement(String uri, String localName, String name) {

		String value = getText();
		AppUtils.logError(localName,value);
		if (localName.equalsIgnoreCase("regDDText")) {
			regDdData.setUserId(value);
		} else if (localName.equalsIgnoreCase("displayRegDD")) {
			regDdData.setToken(value);
		} else if (localName.equalsIgnoreCase("transferVerifySourceFunds") ||
				localName.equalsIgnoreCase("checkImagingEnabled") ||
				localName.equalsIgnoreCase("checkImagingFormat") ||
				localName.equalsIgnoreCase("checkImagingDaysToExpire")) {
			// Each setting is stored under its own element name and stays staged until the flush
			// in onEndDocument.
			PreferenceStore.stagePreference(localName, value, "regDDPreferenceFile");
		}

	}

}
