/*
 * Timer job that posts message 0 to the service's handler, which moves the timeout work off the
 * timer thread.
 */
package com.banking.services;

import java.util.TimerTask;

final class LocationTimeoutTask extends TimerTask
{
    final LocationService service;
    
    
    LocationTimeoutTask(final LocationService service)
    {
	this.service = service;
    }
    
    
    @Override
    public final void run()
    {
	service.handler.sendEmptyMessage(0);
    }
}
