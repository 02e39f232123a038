/*
 * A variant of BaseErrorParser for error bodies whose fields are ErrorMessage, ErrorCode and
 * Error. It fills the inherited errorInfo and caches it under the response code, just as the base
 * class does.
 */
package com.banking.model.parser;

import com.banking.cache.SessionState;
import com.banking.utils.AppUtils;

public final class ErrorResponseParser extends BaseErrorParser {

	public ErrorResponseParser(int responseCode) {
		super(responseCode);
		this.version = responseCode;
	}

	@Override
	public final void onEndElement(String uri, String localName, String name) {
		String value = getText();
		AppUtils.logError(localName,value);
		// Matching ignores case. An errorType element is not handled here, so the display name is
		// left as it was.
		if (localName.equalsIgnoreCase("ErrorMessage")) {
			errorInfo.setRawName(value);
		} else if (localName.equalsIgnoreCase("ErrorCode")) {
			errorInfo.setNumber(value);
		} else if (localName.equalsIgnoreCase("Error")) {
			errorInfo.setStatus(value);
		}
	}
	
	@Override
	public final void onEndDocument() {
		SessionState.getInstance().putCachedResponse(version, errorInfo);
	}
		
}
