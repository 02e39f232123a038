package com.talmetec.hits;

/**
 * Sends queued hits one at a time on its own thread, stopping when the queue is empty or mFinished
 * is set.
 */
final class HitDispatcher extends Thread
{
	/**
	 * Adjustable time to wait in between hit transmission failures
	 */
	private long mRetryDelay = 0;
	/**
	 * Queue of stored hits to send
	 */
	private HitQueue mQueue = null;
	/**
	 * Set to true to stop the thread; also set once the queue is empty
	 */
	public boolean mFinished = false;

	public HitDispatcher(HitQueue queue)
	{
		mQueue = queue;
	}
	/**
	 * Worker thread to see if the hit queue has a new hit to send.
	 * Additionally, this method will wait if required in between unsuccessful
	 * calls to HitTransport.  The wait time is controlled by the mRetryDelay
	 * member variable.
	 */
	@Override
	public final void run()
	{
		try
		{
			while(!this.mFinished)
			{
				if(AnalyticsCore.canSendHits())
				{
					// nothing left to send
					if(mQueue.size() <= 0)
					{
										// The thread ends here, so hits queued after this point
										// are not sent by this thread.
										this.mFinished = true;
										break;
					}
					else
					{
						// get the next hit object in the queue
						String nextHitString = this.mQueue.nextHit();
						if(nextHitString != null)
						{
							HitPayload hit = new HitPayload(nextHitString);
							// transmit the stored hit
							boolean sendSuccess = HitTransport.sendHit(hit.getName(), hit.getParams());
							if(sendSuccess)
							{
								// remove the hit from the store if we are retaining hits
								if(this.mQueue.retainHits)
								{
									this.mQueue.removeHit();
								}
							}
							else
							{
								// there was a failure to send the hit
								AnalyticsCore core = AnalyticsCore.getInstance();
								core.logError("AppMeasurement Error : Error Sending Hit");
								// place it back in the queue if we are retaining hits
								if(this.mQueue.retainHits)
								{
									// Waits 30 seconds only when the failed hit was put back;
									// otherwise the hit is lost and the loop goes on without
									// waiting.
									this.mRetryDelay = 30000L;
									this.mQueue.requeue(nextHitString);
								}
							}
						}
					}
				}
				else
				{
					/*
					 * not ready to send, so give that thread a rest
					 */
					this.mRetryDelay = 30000L;
				}
				// The delay is reset after every sleep, so one failure causes one 30 second pause
				// and successful sends loop without waiting.
				Thread.sleep(mRetryDelay);
				this.mRetryDelay = 0;
			}
		}
		catch (Exception outerEx)
		{
			// Any exception, including an interrupt during sleep, ends the thread.
			AnalyticsCore.getInstance().logError("AppMeasurement Error : Background Thread Interrupted : " + outerEx.getMessage());
		}
	}
}
