package com.banking.model.parser;

import com.banking.model.http.HttpResponseData;
import com.velvevel.VaultException;

import java.io.IOException;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Base class to handle response data
 * 
 */
public abstract class ResponseHandler {

	/**
	 * data version
	 */
	protected int version;

	/**
	 * Parse the HttpResponse data object
	 * 
	 * @param response
	 *            HttpResponse data
	 * @param old
	 *            whether the response is handed to the error parser
	 * @return 2002 if the response data was parsed, otherwise 2008
	 * @throws VaultException
	 *             incase of security issues
	 * @throws IOException
	 *             incase there is an IO Exception
	 * @throws SAXException
	 *             incase there is a parsing exception
	 */
	public int parseResponse(HttpResponseData response, boolean old)
			throws VaultException, IOException, SAXException {
		// result code when no response data was parsed
		int errorCode = 2008;
		// With old set, the fallback parser handles the response and the result stays 2008. With
		// old unset and a null source, nothing is parsed and 2008 is also returned. Only a parse2
		// call yields 2002.
		InputSource data = response.getSource();
		// version is set before either path, so it holds the response code while parse2 or the
		// fallback runs.
		this.version = response.getResponseCode();
		if (old) {
			parseFallback(response);
		} else if (data != null) {
			parse2(data);
			// result code for parsed response data
			errorCode = 2002;
		}
		return errorCode;
	}

	protected void parseFallback(HttpResponseData response) throws IOException,
			SAXException {
		// The default fallback builds a BaseErrorParser from the response code and takes its
		// attempts from the status code.
		BaseErrorParser parser = new BaseErrorParser(
				response.getResponseCode());
		parser.setAttempts(response.getStatusCode());
		parser.parse2(response.getSource());
	}

	/**
	 * Parse the InputSource for the response data
	 * 
	 * @param response
	 *            input source of the response data
	 * @throws VaultException
	 *             Security issues
	 * @throws IOException
	 *             input output exceptions
	 * @throws SAXException
	 *             Parsing exceptions
	 */
	public abstract void parse2(InputSource response) throws VaultException,
			IOException, SAXException;
}
