/*
 * Parses the response only when isPublic is true; otherwise it skips parsing and returns 2002
 * directly.
 */
package com.banking.model.parser;

import java.io.IOException;

import org.xml.sax.SAXException;

import com.banking.model.http.HttpResponseData;
import com.velvevel.VaultException;

public final class ResponseCodeParser extends ResponseParser {

	@Override
	public final int parseResponse(HttpResponseData responseData, boolean isPublic)
			throws VaultException, IOException, SAXException {

		int responseCode;

		if (isPublic) {
			responseCode = super.parseResponse(responseData, isPublic);
		}
		else {
			// No body is read in this branch, so no handler callbacks run.
			responseCode = 2002;
		}
		
		return responseCode;
	}

}
