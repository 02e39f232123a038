package com.banking.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Message;

import com.banking.cache.SessionState;
import com.banking.listener.MessageReceiver;
import com.banking.model.request2.LogoutRequest;
import com.banking.tab.fragment.LoginFragmentTab;
import com.banking.utils.PrefsHelper;
import com.banking.utils.SecureVault;
import com.banking.utils.SessionTimer;

/**
 * Sends the logout request. The reply goes to the listener under 21112L, or, when there is none,
 * the vault session is closed and the session is reset.
 */
public class LogoutService extends Service implements MessageReceiver {

  // listener that receives the logout response
  private MessageReceiver pendingListener;
  private long requestId;


  @Override
  public IBinder onBind(Intent arg0) {

    return null;
  }

  /*
   * (non-Javadoc)
   * 
   * @see android.app.Service#onStart(android.content.Intent, int)
   */
  @Override
  public void onStart(Intent intent, int startId) {

    // create the request
    LogoutRequest req = new LogoutRequest();
    // save the current state
    SessionState session = SessionState.getInstance();
    session.setState(req.getCode());
    // save the request
    session.putRequest(req, req.getSerialNumber());

    // reset the session timer
    SessionTimer timer = SessionTimer.getInstance();
    timer.resetElapsed();
    timer.restartTimer();
    // execute the request
    requestId = req.getSerialNumber();
    session.addNetworkListener(requestId, this);
    // create the intent to start the request service
    Intent i = new Intent(getApplicationContext(), NetworkService.class);
    i.putExtra("requestId", req.getSerialNumber());

    // Stored before the request starts, whatever its outcome.
    PrefsHelper.putInt(LoginFragmentTab.FOCUSED_FIELD_KEY, 10);

    startService(i);
    super.onStart(intent, startId);
  }


  /*
   * (non-Javadoc)
   * 
   * @see com.banking.listener.MessageReceiver#receive(android.os.Message)
   */
  @Override
  public final void receive(Message message) {

    // a proper listener has to be sent to the pending listener
    pendingListener = SessionState.getInstance().getNetworkListener(21112L);
    // When a listener is registered it receives the reply, and the vault and session are not
    // touched here.
    if (pendingListener != null) {
      pendingListener.receive(message);
    } else {
      // close the vault session
      SecureVault vault = SecureVault.getInstance();
      vault.closeSession();
      // reset the singleton
      SessionState.getInstance().reset();
    }
    // remove the listener
    SessionState.getInstance().removeNetworkListener(21112L);
    stopSelf();
  }


  @Override
  public void onDestroy() {

    // remove the listener
    SessionState.getInstance().removeNetworkListener(requestId);
    pendingListener = null;
    super.onDestroy();
  }
}
