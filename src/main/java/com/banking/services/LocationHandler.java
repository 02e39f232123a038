/*
 * Handles the timeout signal posted by LocationTimeoutTask: a message whose what is 0 stops
 * location updates and makes the service send its location.
 */
package com.banking.services;

import android.os.Handler;
import android.os.Message;

final class LocationHandler extends Handler
{
    final LocationService service;
    
    
    LocationHandler(final LocationService service)
    {
	this.service = service;
    }
    
    
    @Override
    public final void handleMessage(final Message message)
    {
	if (message.what == 0)
	{
	    service.locationManager.removeUpdates(service.locationListener);
	    service.sendLocation();
	}
    }
}
