/*
 * Callback for one bill-pay request that takes the request id out of the service's queue and then
 * routes the reply by its arg1 code.
 */
package com.banking.services;

import android.os.Bundle;
import android.os.Message;

import com.banking.listener.MessageReceiver;

final class BillPayResponseListener implements MessageReceiver
{
    private int requestId;
    private int priority;
    final BillPayService service;
    
    
    public BillPayResponseListener(final BillPayService service, int requestId, int priority)
    {
	this.service = service;
	this.requestId = requestId;
	this.priority = priority;
    }
    
    
    @Override
    public final void receive(final Message message)
    {
	// The id is boxed, so the removal matches by value rather than by position.
	service.requestQueue.remove(Integer.valueOf(requestId));
	
	switch (message.arg1)
	{
	    // A 2002 reply is rewritten to 1001 and passed to handleResult with the id. Any other
	    // reply is tagged with this listener's priority and goes to onResponse.
	    case 2002:
		message.arg1 = 1001;
		service.handleResult(requestId, message);
		break;

	    default :
		final Bundle data = message.getData();
		data.putInt("KEY_PRIORITY", priority);
		service.onResponse(message);
		break;
	}
    }
}
