package com.banking.services;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.banking.cache.SessionState;
import com.banking.factory.EntityFactory;
import com.banking.model.request.BaseRequest;
import com.banking.model.request2.TaskBase;

import java.net.SocketException;
import java.net.UnknownHostException;

/**
 * Runs each stored request on its own thread. The request is found by the serial number passed as
 * "requestId".
 */
public class NetworkService extends Service {

  /**
   * number of start requests received and the handler of this service
   */
  int requestCount;
  Handler retryHandler;

  /**
   * Default constructor
   */
  public NetworkService() {

    retryHandler = new NetworkResponseHandler(this);
  }

  @Override
  public void onStart(Intent intent, int startId) {

    super.onStart(intent, startId);
    // Counts every start, including starts that find no request.
    requestCount++;

    // execute the network request
    SessionState state = SessionState.getInstance();
    TaskBase req = null;
    if (intent != null && intent.hasExtra("requestId")) {
      req = state.getRequest(intent.getLongExtra("requestId", -1));
      // remove the original request
      state.putRequest(null, intent.getLongExtra("requestId", -1));
    }
    if (req != null) {
      BaseRequest request = EntityFactory.create(req.getCode());
      request.setPayload(req);
      // Runs off the main thread, since the platform does not allow network calls there.
      new Thread(new HttpRequestTask(this, request)).start();
    }
  }

  /**
   * Map the error codes for business errors or runtime errors.
   * 
   * @param err
   *          exception that occurred
   * @param origCode
   *          original business code sent in the request
   * @return return a tailored response message code
   */
  public static int mapErrorCode(final Exception err, final int origCode) {

    int result;
    // Code 1006 always maps to 2005, whatever the exception. For example, an UnknownHostException
    // gives 2005 for code 1006 but 2007 for any other code.
    if (origCode == 1006) {

      result = 2005;
    } else if (err instanceof SocketException || err instanceof UnknownHostException) {

      // Socket and unknown-host failures map to 2007. Every other exception maps to 2004.
      result = 2007;
    } else {
      // all other errors
      result = 2004;
    }

    return (result);
  }

  /*
   * (non-Javadoc)
   * 
   * @see android.app.Service#onBind(android.content.Intent)
   */
  @Override
  public IBinder onBind(Intent arg0) {

    return (null);
  }
}
