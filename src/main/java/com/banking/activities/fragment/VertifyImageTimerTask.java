/*
 * TimerTask that, when it fires, stops processing, clears the session's message sender and sends
 * message 0 to the fragment's handler.
 */
package com.banking.activities.fragment;

import java.util.TimerTask;

import com.banking.cache.SessionState;

final class VertifyImageTimerTask extends TimerTask {

    final VertifyImageProcessingFragment fragment;

    VertifyImageTimerTask(final VertifyImageProcessingFragment f) {
        super();
        fragment = f;
    }

    @Override
    public final void run() {
        VertifyImageProcessingFragment.stopProcessing();
        SessionState.getInstance().setMessageSender(null);
        // run executes on the Timer's background thread; the follow-up work is passed to
        // fragment.handler instead of being done here.
        fragment.handler.sendEmptyMessage(0);
    }
}
