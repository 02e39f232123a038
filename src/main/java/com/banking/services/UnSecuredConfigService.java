/*
 * Sends one ProfileRequest per start. onStart registers this service as that request's listener
 * and starts NetworkService with its serial. receive records the outcome, asks the Refreshable
 * registered under SplashFragment.launchTime to refresh, and stops the service.
 */
package com.banking.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Message;

import com.banking.activities.fragment.SplashFragment;
import com.banking.cache.SessionState;
import com.banking.listener.MessageReceiver;
import com.banking.listener.Refreshable;
import com.banking.model.request2.ProfileRequest;
import com.banking.utils.PrefsHelper;
import com.banking.utils.PreferenceStore;

public class UnSecuredConfigService extends Service implements MessageReceiver
{
    private long requestId;
    private Refreshable configListener;

    
    @Override
    public IBinder onBind(final Intent intent)
    {
	return null;
    }
    
    
    @Override
    public void onStart(final Intent intent, final int startId)
    {
	super.onStart(intent, startId);

	final ProfileRequest request = new ProfileRequest();
	final SessionState state = SessionState.getInstance();
	state.setState(request.getCode());
	state.putRequest(request, request.getSerialNumber());

	requestId = request.getSerialNumber();
	state.addNetworkListener(requestId, this);

	final Intent requestIntent = new Intent(getApplicationContext(), NetworkService.class);
	requestIntent.putExtra("requestId", request.getSerialNumber());
	startService(requestIntent);
    }
    
    
    @Override
    public final void receive(final Message message)
    {
	configListener = (Refreshable) SessionState.getInstance().getNetworkListener(SplashFragment.launchTime);

	switch (message.arg1)
	{
	    case 2002:
		PreferenceStore.markConfigUpdated();
		break;
	    
	    default: // failure scenario
		PrefsHelper.putLong("lastTimeStamp", 0L);
		break;
	}

	// The refresh runs on both outcomes, but only if a Refreshable is registered under
	// SplashFragment.launchTime.
	if (configListener != null)
	    configListener.refresh();

	stopSelf();
    }
    
    
    @Override
    public void onDestroy()
    {
	// Unregistering by the stored serial keeps a late reply from reaching a stopped service.
	SessionState.getInstance().removeNetworkListener(requestId);
	configListener = null;
	super.onDestroy();
    }
}
