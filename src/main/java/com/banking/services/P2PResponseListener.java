/*
 * Per-request callback for P2PService. It removes its request code from the service's active set,
 * then rewrites the reply and hands it back to the service.
 */
package com.banking.services;

import android.os.Bundle;
import android.os.Message;

import com.banking.listener.MessageReceiver;

final class P2PResponseListener implements MessageReceiver
{
    private int requestCode;
    private int requestType;
    private Bundle requestBundle;
    final P2PService service;
    
    
    public P2PResponseListener(final P2PService service, int requestCode, int formType, Bundle extras)
    {
	this.service = service;
	this.requestCode = requestCode;
	requestType = formType;
	requestBundle = extras;
    }
    
    
    @Override
    public final void receive(final Message message)
    {
	// This removes one matching entry. If a batch held duplicate codes, the other entries stay.
	service.activeRequests.remove(requestCode);
	switch (message.arg1)
	{
	    // A 2002 reply becomes 2001 and goes to onBatchResponse with the original extras attached.
	    case 2002:
		message.arg1 = 2001;
		final Bundle data = message.getData();
		data.putBundle("p2p_key_request_bundle", requestBundle);
		service.onBatchResponse(message);
		break;

	    default :
		// Any other arg1 is saved as p2p_key_request_error and replaced by 2002. The message then
		// goes to onResponse with the request code under p2p_key_request_type and the original
		// extras. For example, arg1 5 arrives as 2002 with error 5.
		final int errorCode = message.arg1;
		message.arg1 = 2002;
		final Bundle data2 = message.getData();
		data2.putInt("p2p_key_request_error", errorCode);
		data2.putInt("p2p_key_request_type", requestCode);
		data2.putBundle("p2p_key_request_bundle", requestBundle);
		service.onResponse(message);
		break;
	}
    }
}
