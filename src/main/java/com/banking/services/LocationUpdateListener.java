/*
 * Receives location fixes for LocationService and passes a non-null fix on as latitude and
 * longitude. Provider and status callbacks are ignored.
 */
package com.banking.services;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

public final class LocationUpdateListener implements LocationListener
{
    final LocationService service;
    
    
    public LocationUpdateListener(final LocationService service)
    {
	this.service = service;
    }
    
    
    @Override
    public final void onLocationChanged(final Location location)
    {
	// A null fix is ignored, and updates stay registered.
	if (location != null)
	{
	    if (service.timeoutTimer != null)
	    {
		// Cancelling the pending timeout keeps LocationHandler from also sending a location; the
		// service then resets its timer.
		service.timeoutTimer.cancel();
		service.resetTimer();
	    }
	    // Unregisters service.locationListener so that further fixes stop arriving before this one
	    // is reported.
	    service.locationManager.removeUpdates(service.locationListener);
	    final double lat = location.getLatitude();
	    final double lon = location.getLongitude();
	    service.updateLocation(lat, lon);
	}
    }
    
    
    @Override
    public final void onProviderDisabled(final String provider)
    {
    }
    
    
    @Override
    public final void onProviderEnabled(final String provider)
    {
    }
    
    
    @Override
    public final void onStatusChanged(final String provider, final int status, final Bundle extras)
    {
    }
}
