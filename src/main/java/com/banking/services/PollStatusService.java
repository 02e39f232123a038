/*
 * Polls an MFA status by repeatedly sending a SettingsRequest through NetworkService. Each reply
 * is reported to the MessageHandler registered in SessionState under
 * MFAPollStatusFragment.createdTime. startPolling registers this service as the network listener
 * for each new request and restarts the session timer. receive uses arg1 and the cached CodedValue
 * to decide whether to schedule another poll after pollingDelay or to finish. onDestroy drops
 * pending polls and the registration.
 */
package com.banking.services;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.banking.activities.fragment.MFAPollStatusFragment;
import com.banking.cache.SessionState;
import com.banking.listener.MessageHandler;
import com.banking.listener.MessageReceiver;
import com.banking.model.datacontainer.CodedValue;
import com.banking.model.request2.SettingsRequest;
import com.banking.utils.AppUtils;
import com.banking.utils.SessionTimer;
import com.ifs.banking.fiid5399.R;

public class PollStatusService extends Service implements MessageReceiver
{
    private Handler pollHandler;

    private MessageHandler mfaListener;
    private long requestId;

    private int pollingDelay;
    
    
    public PollStatusService()
    {
	// Delay in milliseconds between polls, read from an integer resource in the constructor.
	pollingDelay = AppUtils.getIntegerResource(R.integer.mfa_polling_delay);
	pollHandler = new PollStatusHandler(this);
    }
    
    
    @Override
    public IBinder onBind(final Intent intent)
    {
	return null;
    }
    
    
    @Override
    public void onStart(final Intent intent, final int startId)
    {
	startPolling();
	super.onStart(intent, startId);
    }
    
    
    @Override
    public final void receive(final Message message)
    {
	// The handler is looked up on each reply, so it is reached even if it registered after polling
	// began.
	mfaListener = (MessageHandler) SessionState.getInstance().getNetworkListener(MFAPollStatusFragment.createdTime);
	
	switch (message.arg1)
	{
	    // A 2002 reply reports ACCEPTED and ends polling.
	    case 2002:
		if (mfaListener != null)
		    mfaListener.onStatus("ACCEPTED");
		finishPolling();
		break;

	    case 2008:
		// For 2008, the cached response for the request code in arg2 decides the next step. A
		// type-401 CodedValue with code INITIATED schedules another poll, and any other code is
		// reported and ends polling. Anything else is passed on as an error.
		final CodedValue response = (CodedValue) SessionState.getInstance().getCachedResponse(message.arg2);
		if (response != null && response.getType() == 401
			&& response.getCode() != null)
		{
		    if (response != null)
		    {
			if (response.getCode().equalsIgnoreCase("INITIATED"))
			{
			    // A positive count while still INITIATED is reported as INVALID before polling
			    // continues; for example, a count of 2 reports INVALID and polls again.
			    if (response.getCount() > 0 && mfaListener != null)
				mfaListener.onStatus("INVALID");
			    
			    pollHandler.sendEmptyMessageDelayed(1001, pollingDelay);

			}
			else
			{
			    if (mfaListener != null)
				mfaListener.onStatus(response.getCode());
			    // Pending polls are dropped so that none fires after the final status.
			    pollHandler.removeMessages(1001);
			    finishPolling();
			}
		    }
		    else
			pollHandler.sendEmptyMessageDelayed(1001, pollingDelay);
		}
		else
		{
		    // handle error
		    if (mfaListener != null)
		    {
			mfaListener.handleMessage(message);
		    }
		    finishPolling();
		}
		
		break;
		
	    default :
		if (mfaListener != null)
		{
		    mfaListener.handleMessage(message);
		}
		finishPolling();
		break;
	}
    }
    
    
    private void finishPolling()
    {
	final SessionTimer timer = SessionTimer.getInstance();
	// The resume time is recorded before the session timer is stopped.
	timer.setResumeTime(System.currentTimeMillis());
	timer.stopTimer();
	stopSelf();
    }
    
    
    final void startPolling()
    {
	final SettingsRequest request = new SettingsRequest();
	final SessionState state = SessionState.getInstance();
	// Each poll is a new request with its own serial. The state code is set and the request is
	// stored under that serial before NetworkService is started with it.
	state.setState(request.getCode());
	state.putRequest(request, request.getSerialNumber());

	final SessionTimer timer = SessionTimer.getInstance();
	timer.resetElapsed();
	timer.restartTimer();

	requestId = request.getSerialNumber();
	// requestId is overwritten on each poll, so onDestroy removes only the latest registration.
	state.addNetworkListener(requestId, this);
	// mfaListener is set only in receive, so the first poll does not report its code.
	if (mfaListener != null)
	    mfaListener.onCode(request.getCode());

	final Intent requestIntent = new Intent(getApplicationContext(), NetworkService.class);
	requestIntent.putExtra("requestId", request.getSerialNumber());
	startService(requestIntent);
    }
    
    
    @Override
    public void onDestroy()
    {
	if (pollHandler.hasMessages(1001))
	    pollHandler.removeMessages(1001);
	
	SessionState.getInstance().removeNetworkListener(requestId);
	mfaListener = null;
	super.onDestroy();
    }
}
