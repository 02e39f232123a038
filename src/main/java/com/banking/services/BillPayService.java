package com.banking.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Message;

import com.banking.cache.SessionState;
import com.banking.listener.MessageReceiver;
import com.banking.model.datacontainer.EntryList;
import com.banking.model.datacontainer.account.Pending;
import com.banking.model.request2.PositionRequest;
import com.banking.utils.AppUtils;
import com.ifs.banking.fiid5399.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Sends the pending bill requests one group at a time and passes each result on to the current UI
 * listener, or to the session's incoming messages when no listener is registered.
 */
public class BillPayService extends Service {

  /**
   * Holds one request code per request that has been sent. onResponse and handleResult treat an
   * empty queue as the end of the current group.
   */
  ConcurrentLinkedQueue requestQueue;

  private BillPayHandler staleDataHandler;
  /**
   * Decremented each time code 1042 finds no confirmed entry. At zero, the result is handled
   * without further waiting.
   */
  private int retryCount;

  private List billList;
  private int billIndex;
  /**
   * Once any response has passed through onResponse, an empty queue ends the whole run instead of
   * starting the next group.
   */
  private boolean responseReceived;

  private MessageReceiver listener;


  @Override
  public IBinder onBind(Intent arg0) {
    return null;
  }

  /*
   * (non-Javadoc)
   * 
   * @see android.app.Service#onCreate()
   */
  @Override
  public void onCreate() {

    super.onCreate();

    requestQueue = new ConcurrentLinkedQueue();
    staleDataHandler = new BillPayHandler(this, (byte) 0);
  }

  /*
   * (non-Javadoc)
   * 
   * @see android.app.Service#onStartCommand(android.content.Intent, int, int)
   */
  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {

    int ok = super.onStartCommand(intent, flags, startId);

    // set the list to send
    SessionState session = SessionState.getInstance();
    billList = session.getPendingList();
    // With no pending list, nothing is sent and the bill state is left unset.
    if (billList != null) {

      // The retry budget is reset on every start, so each start gets the full count again.
      retryCount = AppUtils.getIntegerResource(R.integer.bill_pay_stale_data_max_retry);
      billIndex = 0;
      startRequests();
    }

    return (ok);
  }

  /**
   * Process the current bill list which consists of a list of lists. The
   * purpose of this is to group related requests together. Once all
   * related items have been answered the next round will be processed.
   */
  final void startRequests() {

    // Process the group at the current index
    if (billIndex < billList.size()) {

      SessionState session = SessionState.getInstance();
      // Each element of the bill list must be a List of PositionRequest, or these casts throw.
      List group = (List) billList.get(billIndex);
      PositionRequest req;

      // For each item in the list...
      for (Iterator j = group.iterator(); j.hasNext();) {
        // start a network request
        req = (PositionRequest) j.next();

        // add the request to the queue
        requestQueue.add(req.getCode());

        // setup the session data
        session.putRequest(req, req.getSerialNumber());
        // Each request gets its own listener, carrying its code and position and keyed by serial
        // number, so its response reaches the right listener.
        session.addNetworkListener(req.getSerialNumber(), new BillPayResponseListener(this, req
            .getCode(), req.getPosition()));

        // start the request
        Intent i = new Intent(getApplicationContext(), NetworkService.class);
        // NetworkService looks the request up by this serial number.
        i.putExtra("requestId", req.getSerialNumber());
        startService(i);
      }
    }
  }

  /**
   * This method handles a network response. Each response is forwarded to the
   * UI listener; once the request queue is empty the final message is sent.
   * 
   * @param message
   *          The Message that contains the network response code
   */
  final synchronized void onResponse(Message message) {

    forwardMessage(message);
    responseReceived = true;

    // The final message goes out only when no request code remains queued.
    if (requestQueue.size() <= 0) {

      finishWithMessage(message);
    }
  }

  /**
   * Determine is the UI listener needs to be notified. Once all the responses
   * have been received the UI updater needs to be told so state can be updated.
   * 
   * @param message
   *          Carries the original bundle payload
   */
  final synchronized void handleResult(int code, Message message) {

    // For 1042 the result is held back until the pending entries show a confirmed Account or
    // Payment item.
    if (code == 1042) {

      // search the pending item list for either a payment or account item
      boolean found = false;
      EntryList model = (EntryList) SessionState.getInstance().getObject(
          EntryList.class.getName());
      ArrayList modelList = model.getEntries();
      String itemMsg;

      // search the message list for the account or payment item
      for (Iterator k = modelList.iterator(); k.hasNext();) {
        Pending item = (Pending) k.next();
        itemMsg = item.getMessage();

        if ("Account".equals(itemMsg) || "Payment".equals(itemMsg)) {
          // Later matches overwrite earlier ones, so the last Account or Payment entry in the list
          // decides.
          found = item.isConfirmed();
        }
      }

      // check to see if the account has been updated
      if (!found && retryCount > 0) {

        retryCount--;
        // Re-posts the same code after the configured wait so this check runs again. Returning
        // here skips forwarding and skips advancing the group.
        staleDataHandler.sendEmptyMessageDelayed(code,
            AppUtils.getIntegerResource(R.integer.bill_pay_stale_data_wait));
        // do not forward the message yet as data hasn't been updated yet
        return;
      }
    }

    forwardMessage(message);

    // Ready for the next batch of requests
    if (requestQueue.size() <= 0) {

      if (responseReceived) {
        finishWithMessage(message);
        return;
      } else {
        // No response came through onResponse, so the next group is started.
        billIndex++;
        startRequests();
      }
    }

    // when all the bills have been processed be sure to notify the 'listener'
    if (billList.size() <= billIndex) {

      // Also reached when startRequests was given an index past the last group. This ends the run
      // once every group is done.
      finishWithMessage(message);
    }
  }

  /**
   * Marks the message as the final success message, forwards it to the
   * listener and stops the service.
   * 
   * @param message
   *          the message to be forwarded
   */
  private void finishWithMessage(final Message message) {

    // successful finish
    message.arg2 = 1212;
    // arg2 is also changed on the caller's message, because the copy is taken from it.
    forwardMessage(message);

    // reset the state
    stopSelf();
  }

  /**
   * Forward a new instance of the message the current listener. If the listener
   * is not available then it is handed to the session instead.
   * 
   * @param message
   *          instance of the message to be sent to the listener
   */
  private void forwardMessage(final Message message) {

    // This method assumes a new message is needed
    Message newMsg = new Message();
    newMsg.arg1 = message.arg1;
    newMsg.arg2 = message.arg2;
    // Only arg1, arg2 and the data bundle are copied. what and obj are not.
    newMsg.setData(message.getData());

    // see if a new listener is available
    SessionState session = SessionState.getInstance();
    // The listener is fetched on every call, so a listener registered mid-run receives the later
    // messages.
    listener = session.getListener();
    if (listener != null) {

      listener.receive(newMsg);
    } else {

      session.addIncomingMessage(newMsg);
    }
  }
}
