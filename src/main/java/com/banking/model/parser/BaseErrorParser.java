/*
 * Collects error fields from an XML error response into an AccountInfo. At document end it caches
 * that object in SessionState, keyed by the response code given at construction. Subclasses reuse
 * errorInfo and may replace either it or the element mapping.
 */
package com.banking.model.parser;

import com.banking.cache.SessionState;
import com.banking.model.datacontainer.AccountInfo;
import com.banking.model.datacontainer.BaseContainer;
import com.banking.utils.AppUtils;

/**
 * Parser that will handle errors.
 */

public class BaseErrorParser extends XmlResponseHandler {

	protected AccountInfo errorInfo;

	/**
	 * The response code is kept in the inherited version field and later serves as the cache key
	 * in onEndDocument.
	 */
	public BaseErrorParser(int responseCode) {
		errorInfo = new AccountInfo();
		version = responseCode;
	}

	/**
	 * Records an attempt or status count on the error object through its type field.
	 */
	public final void setAttempts(int count)
	{
		errorInfo.setType(count);
	}

	@Override
	public void onEndElement(String uri, String localName, String name) {
		String value = getText();
		AppUtils.logError(localName,value);
		if (localName.equalsIgnoreCase("errorMessage")) {
			errorInfo.setRawName(value);
		} else if (localName.equalsIgnoreCase("errorType")) {
			errorInfo.setDisplayName(value);
		} else if (localName.equalsIgnoreCase("errorCode")) {
			errorInfo.setNumber(value);
		} else if (localName.equalsIgnoreCase("statusMessage")) {
			errorInfo.setStatus(value);
		}
	}
	
	@Override
	public void onEndDocument() {
		SessionState.getInstance().putCachedResponse(version, errorInfo);
	}

	@Override
	public final BaseContainer getData() {
		return errorInfo;
	}

}
