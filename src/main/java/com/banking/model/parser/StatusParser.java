/*
 * Parses a status or error body into a CodedValue, which is cached in SessionState under the
 * response code, as in the base class. statusMessage sets the code, and an errorMessage containing
 * mfaStatus is also read as JSON for the status code and attempt count. Other elements go to the
 * base handler. parseResponse records the HTTP status code, parses only when a body exists, and
 * always returns 2008.
 */
package com.banking.model.parser;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import com.banking.model.http.HttpResponseData;
import com.banking.model.datacontainer.CodedValue;
import com.banking.utils.AppUtils;

public final class StatusParser extends BaseErrorParser {

	public StatusParser(int responseCode) {
		super(responseCode);
		// Replaces the base AccountInfo with a CodedValue so that the casts below hold.
		errorInfo = new CodedValue();
	}

	@Override
	public final void onEndElement(String uri, String localName, String name) {
		if (localName.equalsIgnoreCase("statusMessage")) {
			String value = getText();
			AppUtils.logError(localName,value);
			((CodedValue)errorInfo).setCode(value);
		}
		else if (localName.equalsIgnoreCase("errorMessage")) {
			String value = getText();
			AppUtils.logError(localName,value);
			errorInfo.setRawName(value);
			try {
				// Example: an errorMessage of {"mfaStatus":"LOCKED","attempts":3} sets the code to
				// LOCKED and the count to 3. Text without mfaStatus keeps only the raw message.
				if(value.contains("mfaStatus"))
				{
					final JSONObject jobject = (JSONObject) new JSONTokener(value).nextValue();
					((CodedValue)errorInfo).setCode(jobject.getString("mfaStatus"));
					((CodedValue)errorInfo).setCount(jobject.getInt("attempts"));
				}
			} catch (JSONException e) {
				// If the JSON is malformed or lacks a key, this step ends with the stack trace
				// printed. The raw name stays set, and so does the code if it was read before the
				// failure.
				e.printStackTrace();
			}
		}
		else {
			super.onEndElement(uri, localName, name);
		}
	}

	
	@Override
	public final int parseResponse(HttpResponseData responseData, boolean isClientSecret)
			throws IOException, SAXException {
		// The status code is stored as the type before parsing, so it is present even when there
		// is no body.
		errorInfo.setType(responseData.getStatusCode());
				
		final InputSource source = responseData.getSource();		
		if(source != null)
		{

			parse2(source);
		}
		
		return 2008;
	}
	
}
