/*
 * Checks remote-deposit registration status. getUrl formats rdc_registration_url with the fiid and
 * the SessionState base URL. getHeaders adds the device UUID to the OAuth-signed headers, and an
 * ImageDepositResponseHandler reads the reply.
 */
package com.banking.model.request;

import com.banking.cache.SessionState;
import com.banking.model.parser.ImageDepositResponseHandler;
import com.banking.model.parser.ResponseHandler;
import com.banking.oauth.OAuthException;
import com.banking.utils.AppUtils;
import com.banking.utils.PlatformUtils;
import com.ifs.banking.fiid5399.R;
import com.velvevel.VaultException;

import java.net.UnknownHostException;
import java.util.Map;

public final class RdcRegistrationStatusRequest extends OAuthSignedRequest {
	
	public RdcRegistrationStatusRequest()
	{
		setMethod(2);
	}

	@Override
	public final ResponseHandler createResponse(String contentType) {
		return new ImageDepositResponseHandler();
	}
	
	@Override
	public final String getUrl() 
	{
		String url = AppUtils.getFormattedString( R.string.rdc_registration_url,
				AppUtils.getStringForId(R.string.fiid),
				SessionState.getInstance().getBaseUrl());
		return baseUrl + url;
	}
	
	@Override
	public final Map getHeaders() throws OAuthException, VaultException, UnknownHostException 
	{
		Map map = super.getHeaders();
		// The device value comes from PlatformUtils rather than from the SessionState device id
		// that the bill-pay requests send, and it is put without a null check.
		String deviceId = PlatformUtils.getDeviceUuid();		
		map.put(AppUtils.getStringForId(R.string.rdc_device_id), deviceId);
		return map;
	}	

}
