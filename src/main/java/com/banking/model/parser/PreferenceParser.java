/*
 * Stages key and value pairs from XML into a preference file and flushes that file at document
 * end. The inherited version chooses the file for both staging and flushing: 1023 selects the
 * unsecured file, and any other value selects the secured one.
 */
package com.banking.model.parser;

import com.banking.utils.AppUtils;
import com.banking.utils.PreferenceStore;

public final class PreferenceParser extends XmlResponseHandler {

	private String key;

	public PreferenceParser()
	{
		super();
	}

	@Override
	public final void onEndElement(String uri, String localName, String name) {

		String value = getText();
		if (localName.equalsIgnoreCase("key")) {
			// A key must close before its value, since each value is staged under the most recent
			// key.
			key = value;
		} else if (localName.equalsIgnoreCase("value")) {
			AppUtils.logError(key, value);
			if (version == 1023) {
				PreferenceStore.stagePreference(key, value,"unSecuredPreferenceFile");
			} else {
				PreferenceStore.stagePreference(key, value,"securedPreferenceFile");
			}		}

	}

	@Override
	public final void onEndDocument() {
		super.onEndDocument();
		if (version == 1023) {
			PreferenceStore.flushPreferences("unSecuredPreferenceFile");
		} else {
			PreferenceStore.flushPreferences("securedPreferenceFile");
		}
	}

}
