/*
 * Reads a bill-pay response and takes the loginId inside a billPayCredential element as the
 * session's device id. parseResponse then checks the result. When the base parse returns 2002 but
 * the session holds no usable device id, it caches a USER_ERROR entry under this parser's version
 * and returns 2008 instead.
 */
package com.banking.model.parser;

import java.io.IOException;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.banking.cache.SessionState;
import com.banking.model.datacontainer.AccountInfo;
import com.banking.model.http.HttpResponseData;
import com.banking.utils.AppUtils;
import com.velvevel.VaultException;
import com.ifs.banking.fiid5399.R;

/**
 * Parser that will handle errors if billpay returns an error
 */

public final class BillPayParser extends ResponseParser {

	@Override
	public final void onEndElement(String uri, String localName, String name) {
		String value = getText();
		AppUtils.logError(localName,value);
		// Only a loginId inside exactly one level of billPayCredential counts; one at depth 0 or 2
		// is ignored.
		if (localName.equalsIgnoreCase("loginId") && billPayDepth == 1) {
			SessionState.getInstance().setDeviceId(value);
		} else if (localName.equalsIgnoreCase("billPayCredential")) {
			billPayDepth--;
		}
	}

	/**
	 * Depth of the billPayCredential elements currently open; it is raised on the start tag and
	 * lowered on the end tag.
	 */
	private int billPayDepth = 0;

	@Override
	public final void onStartElement(String uri, String localName, String name, Attributes attributes) {
		if (localName.equalsIgnoreCase("billPayCredential"))
			billPayDepth++;
	}
	
	@Override
	public final int parseResponse(HttpResponseData responseData, boolean isTokenBased) throws VaultException, IOException, SAXException {
		int returnValue = super.parseResponse(responseData, isTokenBased);
		if (returnValue == 2002) {
			String customerId = SessionState.getInstance().getDeviceId();
			// A null, empty or whitespace-only id, such as "  ", is treated as missing.
			if(customerId == null || customerId.trim().length() <= 0){
				returnValue = 2008;
				SessionState sessionCache = SessionState.getInstance();
				AccountInfo info = new AccountInfo();
				info.setDisplayName("USER_ERROR");
				// The message comes from an Android string resource, and the number holds that
				// resource's name as a code.
				info.setRawName(AppUtils.getStringForId(R.string.bill_noCustomerID));
				info.setNumber("bill_noCustomerID");
				sessionCache.putCachedResponse(version, info);
			}
		}
		return returnValue;
	}

}
