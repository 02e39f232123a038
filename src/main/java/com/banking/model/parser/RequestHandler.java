package com.banking.model.parser;

import com.banking.model.http.HttpResponseData;

/**
 * Responsible for parsing out the response from the service
 * 
 * 
 */
public final class RequestHandler extends XmlResponseHandler {

	@Override
	public final int parseResponse(final HttpResponseData data,
			final boolean bIsSecure) {

		// Only secure responses are parsed. 2005 is returned whether parsing runs, succeeds or
		// throws.
		if (bIsSecure) {
			try {
                parseFallback(data);

			} catch (Exception e) {
				// parsing failures are ignored
			}
		}

		return 2005;
	}

}
