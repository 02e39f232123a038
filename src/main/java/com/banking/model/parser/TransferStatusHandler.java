package com.banking.model.parser;

import com.banking.model.datacontainer.StatusRecord;
import com.banking.cache.SessionState;
import com.banking.utils.AppUtils;

/**
 * This class parses transfer status XML & processes them for appropriate use
 */
public final class TransferStatusHandler extends XmlResponseHandler {

	/** Indicates the status of transfer */
	private StatusRecord transferResult;

	@Override
	public void onEndElement(final String uri, final String localName,
			final String qName) {
		// store parsed text
		final String currentElementText = getText();
		AppUtils.logError(localName, currentElementText);

		if (localName.equalsIgnoreCase("transferStatus")) {
			// Both SUCCESS and SUCCESS_WITHOUT_BALANCE count as success, ignoring case. Any other
			// value, including empty text, marks the result inactive.
			if (currentElementText.equalsIgnoreCase("SUCCESS")
					|| currentElementText
							.equalsIgnoreCase("SUCCESS_WITHOUT_BALANCE")) {
				transferResult.setActive(true);
			} else {
				transferResult.setActive(false);
			}
		} else if (localName.equalsIgnoreCase("regE")) {
			transferResult.setStatusText(currentElementText);
		}
	}

	@Override
	public void onStartDocument() {
		super.onStartDocument();
		// Create transfer result
		transferResult = new StatusRecord();
	}

	@Override
	public void onEndDocument() {
		super.onEndDocument();
		// add transfer result to cache
		SessionState.getInstance().putObject(transferResult);
	}

}
