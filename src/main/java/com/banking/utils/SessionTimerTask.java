package com.banking.utils;

import java.util.TimerTask;

/**
 * Timer task that checks whether the session has expired.
 * 
 */
final class SessionTimerTask extends TimerTask {
  final SessionTimer owner;

  SessionTimerTask(SessionTimer pSessionTimer) {
    this.owner = pSessionTimer;
  }

  public final void run() {
    // Each run adds a fixed 30,000 ms, matching checkInterval, rather than measuring time. Once
    // elapsed passes timeoutMs, the next run zeroes it and notifies without rescheduling.
    if (this.owner.elapsed > this.owner.timeoutMs) {
      // it has been too long, session has expired
      this.owner.elapsed = 0;
      if (this.owner.timeoutListener != null) {
        this.owner.timeoutListener.onFinish();
      }
    } else {
      // increase the elapsed timer, and set up another timer to run in the
      // interval
      this.owner.elapsed += 30000L;
      this.owner.restartTimer();
    }
  }
}
