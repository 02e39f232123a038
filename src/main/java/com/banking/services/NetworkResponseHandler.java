/*
 * Delivers finished network results for NetworkService. Each message decrements the service's
 * requestCount and looks up the MessageReceiver registered in SessionState under the message's
 * listenerKey. The message is then handed to that receiver.
 */
package com.banking.services;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.banking.cache.SessionState;
import com.banking.listener.MessageReceiver;

final class NetworkResponseHandler extends Handler
{
    final NetworkService service;
    
    
    NetworkResponseHandler(final NetworkService service)
    {
	this.service = service;
    }
    
    
    @Override
    public final void handleMessage(final Message message)
    {
	service.requestCount --;
	
	final SessionState state = SessionState.getInstance();
	final Bundle data = message.getData();
	final long listenerKey = data.getLong("listenerKey");
	final MessageReceiver listener = state.getNetworkListener(listenerKey);

	Log.e("Response for ", "    " + listenerKey + "      " + listener);
	if (listener != null)
	{
	    listener.receive(message);
	    // The listener is removed after one delivery. The service stops once requestCount drops to
	    // zero or below, a check made only when a listener was found.
	    state.removeNetworkListener(listenerKey);
	    
	    if (service.requestCount <= 0)
	    {
		service.stopSelf();
	    }
	}
    }
}
