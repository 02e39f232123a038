/*
 * Base class for normal host responses; when its fallback hook runs, it hands the body to an
 * ErrorResponseParser.
 */
package com.banking.model.parser;

import java.io.IOException;

import org.xml.sax.SAXException;

import com.banking.model.http.HttpResponseData;

/**
 * Response Parser that will handle normal response from the host
 */
public class ResponseParser extends XmlResponseHandler {

	@Override
	protected final void parseFallback(HttpResponseData responseData) throws IOException, SAXException {
		// The error parser is keyed by the response code and given the status code as its count,
		// so the parsed error is cached in the session under that code.
		ErrorResponseParser parser = new ErrorResponseParser(responseData.getResponseCode());
		parser.setAttempts(responseData.getStatusCode());
		parser.parse2(responseData.getSource());
	}

}
