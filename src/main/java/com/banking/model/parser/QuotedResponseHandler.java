package com.banking.model.parser;

import com.banking.utils.AppUtils;
import com.velvevel.VaultException;

import java.io.IOException;

import org.xml.sax.InputSource;

/**
 * This class has function to parse the response that has quoted values
 * 
 */
public abstract class QuotedResponseHandler extends ResponseHandler {

	protected String[] tokens;

	@Override
	public void parse2(InputSource response) throws VaultException, IOException {
		String data = AppUtils
				.readStream(response.getByteStream());
		// Splitting on double quotes puts quoted values at odd indexes, for example a"b"c gives a,
		// b, c with b at index 1. Trailing empty strings are dropped.
		tokens = data.split("\"");
	}
}
