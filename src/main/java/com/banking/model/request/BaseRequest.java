/*
 * Base for every request type: it holds the method code, the base URL read from resources, and a
 * TaskBase payload. It declares the URL, header, body and response-handler hooks that each
 * subclass fills in. Subclasses set the method code in their constructor. Callers must call
 * setPayload before getCode, getSerialNumber or any hook that reads the payload. buildHeaders
 * supplies the shared headers that getHeaders implementations can start from.
 */
package com.banking.model.request;

import com.banking.model.parser.ResponseHandler;
import com.banking.model.request2.TaskBase;
import com.banking.oauth.OAuthException;
import com.banking.utils.AppUtils;
import com.ifs.banking.fiid5399.R;
import com.velvevel.VaultException;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public abstract class BaseRequest 
{
	private int method;
	private boolean requiresAuth;
	protected String baseUrl;	
	protected TaskBase payload;

	public BaseRequest() {
		requiresAuth = true;
		baseUrl = AppUtils.getStringForId(R.string.base_url);
	}	

	/*
	 * Payload accessor methods
	 */
	public final void setPayload(TaskBase payload) {
		this.payload = payload;
	}

	public final int getCode() {
		// Both payload accessors delegate to the payload and throw NullPointerException if
		// setPayload has not been called.
		return payload.getCode();
	}

	public final long getSerialNumber() {
		return payload.getSerialNumber();
	}

	public final int getMethod() {
		return method;
	}

	public final void setMethod(int method) {
		this.method = method;
	}

	/*
	 * Abstract methods reserved for implementation in subclasses
	 */
	public abstract String getUrl();
	public abstract ResponseHandler createResponse(String contentType);
	public abstract Map getHeaders() throws OAuthException, VaultException, UnknownHostException;
	public abstract String getBody() throws IOException;
	
	/*
	 * Builds the common request headers
	 */
	protected final Map buildHeaders() throws UnknownHostException {
		
		Map map = new HashMap();
		String header, value;
		
		header = AppUtils.getStringForId(R.string.intuit_tid);
		// A new random UUID is made on every call, so each header map carries a distinct value
		// under this header.
		value = UUID.randomUUID().toString();
		map.put(header, value);
		
		header = AppUtils.getStringForId(R.string.intuit_appid);
		value = AppUtils.getStringForId(R.string.intuit_appid_val);		
		map.put(header, value);
		
		header = AppUtils.getStringForId(R.string.intuit_offeringid);
		value = AppUtils.getStringForId(R.string.intuit_offeringid_val);		
		map.put(header, value);		
		
		header = AppUtils.getStringForId(R.string.clientAppCode);
		value = AppUtils.getStringForId(R.string.clientAppCode_val);		
		map.put(header, value);
		
		// If we're using HTTP, add originating IP
		if(!baseUrl.startsWith("https")) 
		{
			String ip = AppUtils.getLocalIpAddress();
			
			// Throw if no local address is available
			if(ip == null) 
			{
				throw new UnknownHostException();
			}
			
			header = AppUtils.getStringForId(R.string.intuit_originatingIp);
			value = ip;		
			map.put(header, value);
		}	
		
		return map;		
	}
}
