package com.banking.utils;

import com.banking.listener.Finishable;
import com.ifs.banking.fiid5399.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Keeps track of activity on the main session for the app.
 */
public final class SessionTimer {

  /**
   * the timeout time in milliseconds
   */
  public static final int sessionTimeout = AppUtils.getIntegerResource(
      R.integer.session_time_out) * 1000 * 60;

  /**
   * The timeout time in milliseconds for mfa sessions
   */
  public static final int mfaSessionTimeout = AppUtils.getIntegerResource(
      R.integer.mfa_session_time_out) * 1000 * 60;

  /**
   * task to run when the timer finishes
   */
  Finishable timeoutListener;

  /**
   * how often the timer checks to see if it has expired
   */
  private final int checkInterval = 30000;

  /**
   * current elapsed time for session (used between pause and resume calls)
   */
  long elapsed = 0L;

  /**
   * the timer object actively looking for inactivity
   */
  private Timer timer = null;

  /**
   * the time that the session is resumed
   */
  private long resumeTime;

  /**
   * timeout in milliseconds
   */
  int timeoutMs = sessionTimeout;

  /**
   * singleton instance of this class
   */
  private static SessionTimer instance;

  private SessionTimer() {
  }

  /**
   * overrides the current timeout
   * 
   * @param aTimeout
   */
  public void setTimeout(int aTimeout) {
    timeoutMs = aTimeout;
  }

  /**
   * gets the singleton instance of this class
   * 
   * @return - a new or previously instantiated instance of this class
   */
  public static SessionTimer getInstance() {
    if (instance == null) {
      instance = new SessionTimer();
    }
    return instance;
  }

  /**
   * resets the current time elapsed, thread safe
   */
  public synchronized void resetElapsed() {
    elapsed = 0L;
  }

  /**
   * sets the elapsed timer, to be used by a pause method
   * 
   * @param aElapsed
   */
  public void setElapsed(long aElapsed) {
    elapsed = aElapsed;
  }

  /**
   * gets the current elapsed timer, ideally should be used by a pause method
   * 
   * @return
   */
  public long getElapsed() {
    return elapsed;
  }

  /**
   * sets the listener to be notified when timer has expired
   * 
   * @param listener
   */
  public void setTimeoutListener(Finishable listener) {
    timeoutListener = listener;
  }

  /**
   * stores the time the session was resumed
   * 
   * @param now
   *          - the current system time
   */
  public void setResumeTime(long now) {
    resumeTime = now;
  }

  /**
   * Will return true if the session has expired otherwise will return false
   * and start a new timer.
   * 
   * @param now
   */
  public boolean checkTimeout(long now) {
    // Time since resume plus time banked before the pause. For example, resumed at 1,000,000,
    // checked at 1,090,000 with 60,000 banked gives 150,000 ms. resumeTime is cleared, so
    // setResumeTime must precede each check.
    long delta = (now - resumeTime) + elapsed;
    resumeTime = 0;
    boolean result;
    // A delta equal to the timeout still counts as valid. On a valid check the delta becomes the
    // new elapsed value, after the timer restarts.
    if (delta > timeoutMs) {
      // it has been too long, session has expired
      reset();
      result = true;
    } else {
      // the session is still valid, restart
      restartTimer();
      elapsed = delta;
      result = false;
    }
    return result;
  }

  /**
   * starts the timer
   */
  public synchronized void startTimer() {
    // Schedules a single check 30 s out. The task reschedules itself through restartTimer, so at
    // most one Timer exists, and a call while one is running does nothing.
    if (timer == null) {
      timer = new Timer();
      TimerTask checker = new SessionTimerTask(this);
      timer.schedule(checker, checkInterval);
    }
  }

  /**
   * resets the timer, thread safe
   */
  public synchronized void restartTimer() {
    stopTimer();
    startTimer();
  }

  /**
   * stops the timer
   */
  public synchronized void stopTimer() {
    if (timer != null) {
      // A cancelled Timer cannot be scheduled again, so it is dropped and startTimer creates a new
      // one.
      timer.cancel();
      timer = null;
    }
  }

  /**
   * resets the resume time and the elapsed time
   */
  public void reset() {
    // Leaves the timer running; its next run counts on from 0.
    resumeTime = 0;
    elapsed = 0;
  }

}
