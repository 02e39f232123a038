/*
 * Shared parent for bill-pay requests. getHeaders extends the OAuth-signed header map with four
 * payment headers. The null getUrl and createResponse here are defaults that the bill-pay
 * subclasses replace.
 */
package com.banking.model.request;

import com.banking.cache.SessionState;
import com.banking.model.parser.ResponseHandler;
import com.banking.oauth.OAuthException;
import com.banking.utils.AppUtils;
import com.ifs.banking.fiid5399.R;
import com.velvevel.VaultException;

import java.net.UnknownHostException;
import java.util.Map;

public class BillPayRequest extends OAuthSignedRequest {

	public BillPayRequest() {
		// Do nothing
	}
	
	@Override
	public final Map getHeaders() throws OAuthException, VaultException, UnknownHostException {
		
		// getHeaders is final, so every bill-pay subclass sends these same four headers on top of
		// whatever OAuthSignedRequest.getHeaders returns.
		Map map = super.getHeaders();
		String header, value;
		
		header = AppUtils.getStringForId(R.string.intuit_payment_fiid);
		value = AppUtils.getStringForId(R.string.fiid);
		map.put(header, value);	
		
		header = AppUtils.getStringForId(R.string.intuit_payment_urid);
		// The two session values are read from the SessionState singleton at call time, so they
		// follow the current session's base URL and device id.
		value = SessionState.getInstance().getBaseUrl();
		map.put(header, value);	
		
		header = AppUtils.getStringForId(R.string.intuit_payment_cid);
		value = SessionState.getInstance().getDeviceId();
		map.put(header, value);	
		
		header = AppUtils.getStringForId(R.string.intuit_payment_app_token);
		value = AppUtils.getStringForId(R.string.bill_app_token);
		map.put(header, value);
		
		return map;		
	}

	@Override
	public String getUrl() {
		return null;
	}

	@Override
	public ResponseHandler createResponse(String contentType) {
		return null;
	}

}
