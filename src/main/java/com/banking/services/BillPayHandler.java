/*
 * Main-thread Handler for BillPayService: any message it receives, whatever its contents, makes
 * the service call startRequests again.
 */
package com.banking.services;

import android.os.Handler;
import android.os.Message;

final class BillPayHandler extends Handler
{
    final BillPayService service;

    
    private BillPayHandler(BillPayService service)
    {
	this.service = service;
    }
    
    
    BillPayHandler(BillPayService service, byte unused)
    {
	this(service);
    }
    
    
    @Override
    public final void handleMessage(final Message message)
    {
	super.handleMessage(message);
	service.startRequests();
    }
}
