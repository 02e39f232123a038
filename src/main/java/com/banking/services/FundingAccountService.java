/*
 * Sends one account summary request through NetworkService and waits for its answer, stopping once
 * a 2002 response arrives while the session state is 1007. The SessionState singleton holds all
 * shared state: the request under its serial number, this service as that request's network
 * listener, and a Marker listener looked up under listenerKey. onDestroy removes the listenerKey
 * entry.
 */
package com.banking.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Message;

import com.banking.cache.SessionState;
import com.banking.listener.MessageReceiver;
import com.banking.model.request2.AccountSummaryRequest;
import com.banking.model.request2.TaskBase;
import com.banking.tab.cancel.Marker;
import com.banking.utils.AppUtils;

public class FundingAccountService extends Service implements MessageReceiver {


  /**
   * Set once when the class loads, so every instance and both static lookups use the same key;
   * getFundingTab returns non-null only if a Marker was registered under this exact value.
   */
  public static final long listenerKey = System.currentTimeMillis();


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

    super.onStart(intent, startId);

    // send network request for account details
    TaskBase request = new AccountSummaryRequest();

    if (getFundingTab() != null) {

      request.getCode();
    }

    // save the current state
    SessionState session = SessionState.getInstance();
    // receive later compares the session state against 1007, so this value decides whether a 2002
    // response stops the service.
    session.setState(request.getCode());

    // save the request
    session.putRequest(request, request.getSerialNumber());
    // The listener and the stored request share one serial number, which is also the requestId
    // extra passed to NetworkService below.
    SessionState.getInstance().addNetworkListener(request.getSerialNumber(), this);

    // execute the request
    Intent i = new Intent(getApplicationContext(), NetworkService.class);
    i.putExtra("requestId", request.getSerialNumber());
    // NetworkService reads the stored request under this serial number and then clears that slot,
    // so each request is sent only once.
    startService(i);
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.banking.listener.MessageReceiver#receive(android.os.Message)
   */
  @Override
  public final void receive(Message message) {

    int where = message.arg1;

    AppUtils.logError("FundingAccountService Service",
        "notification Listener" + getFundingTab());

    switch (where) {
      case 2002:

        // Only state 1007 ends the service; a 2002 response under any other state leaves it
        // running.
        switch (SessionState.getInstance().getState()) {
          case 1007:
            getFundingTab();
            // remove the listener
            SessionState.getInstance().removeNetworkListener(listenerKey);
            stopSelf();
        }
        break;
      default:
        if ((getFundingTab()) != null) {
          SessionState.getInstance().getState();
        }
    }

  }

  /**
   * Return the funding tab listener registered under the listener key.
   * 
   * @return the Marker instance that requested a listener
   */
  private static Marker getFundingTab() {

    // Returns null when nothing is registered under listenerKey; a listener of another type throws
    // ClassCastException here.
    return ((Marker) (SessionState.getInstance().getNetworkListener(listenerKey)));
  }


  @Override
  public void onDestroy() {

    // remove the listener
    SessionState.getInstance().removeNetworkListener(listenerKey);
    super.onDestroy();
  }

}
