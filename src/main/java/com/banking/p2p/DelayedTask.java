/*
 * AsyncTask that sleeps on a background thread, 10000 ms unless setDelayMillis changed it, then
 * calls the listener on the UI thread; setListener must be called before execute.
 */
package com.banking.p2p;

import android.os.AsyncTask;

import com.banking.listener.Trigger;

// Waits for the set delay in the background, then fires the listener
public final class DelayedTask extends AsyncTask<Void,Void,Void>
{
	private int delayMillis = 10000;
	private Trigger listener;
	
	@Override
	protected final Void doInBackground(Void... params)
	{
		return sleepDelay();
	}
	
	@Override
	protected final void onPostExecute(Void result)
	{
		super.onPostExecute(result);
		// A null listener throws here, on the UI thread.
		listener.fire();
	}
	
	public final void setListener(Trigger listener)
	{
		this.listener = listener;
	}
	
	public final void setDelayMillis(int delayMillis)
	{
		this.delayMillis = delayMillis;
	}
	
	private Void sleepDelay()
	{
		try
		{
			Thread.sleep(delayMillis);
		}catch(InterruptedException e) {}

		return null;
	}
}
