/*
 * Target for PollStatusService's delayed messages: any message it receives, in practice the
 * delayed 1001, makes the service send another status request.
 */
package com.banking.services;

import android.os.Handler;
import android.os.Message;

final class PollStatusHandler extends Handler
{
    final PollStatusService service;
    
    
    PollStatusHandler(final PollStatusService service)
    {
	this.service = service;
    }
    
    
    @Override
    public final void handleMessage(final Message message)
    {
	service.startPolling();
    }
}
