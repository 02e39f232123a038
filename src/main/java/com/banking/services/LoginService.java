/*
 * Runs the loading steps after sign-in through NetworkService, registering itself as the network
 * listener for every request it submits. A start intent without KEY_GET_ACCOUNT submits a
 * ServiceRequest carrying credentials; one with it submits HistoryRequest and StatementRequest.
 * receive dispatches on arg1 (2002 is success) and arg2 (which request answered): 1018 chains an
 * AccountDetailRequest, and 1022 either chains an AccountInfoRequest or settles the rewards data.
 * The service stops only when both accountLoaded and prLoaded are true, or when a fatal error
 * arrives.
 */
package com.banking.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Message;

import com.banking.activities.fragment.MFAOOBStatusFragment;
import com.banking.cache.SessionState;
import com.banking.listener.DialogCallback;
import com.banking.listener.MessageCallback;
import com.banking.listener.MessageReceiver;
import com.banking.model.datacontainer.ItemGroup;
import com.banking.model.request2.AccountDetailRequest;
import com.banking.model.request2.AccountInfoRequest;
import com.banking.model.request2.HistoryRequest;
import com.banking.model.request2.ServiceRequest;
import com.banking.model.request2.StatementRequest;
import com.banking.model.request2.TaskBase;
import com.banking.utils.AppUtils;
import com.banking.utils.PrefsHelper;
import com.banking.utils.SecureVault;
import com.ifs.banking.fiid5399.R;

public class LoginService extends Service implements MessageReceiver {

  /**
   * Set only by a 2002 response with arg2 1002; one of the two flags checkCompletion needs.
   */
  private boolean accountLoaded;
  /**
   * Set by a 1020 response carrying an ItemGroup, by 1022 when rewards are disabled, or by a
   * failed 1020 or 1022.
   */
  private boolean prLoaded;

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  /*
   * (non-Javadoc)
   * 
   * @see android.app.Service#onStartCommand(android.content.Intent, int, int)
   */
  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {

    // A null intent submits nothing, and the service is not stopped here.
    if (intent != null) {
      // Drops the listener stored under MFAOOBStatusFragment.launchTime before account loading
      // starts; that key is the one getRegistrationListener reads.
      if (intent.hasExtra("KEY_GET_ACCOUNT")) {
        // remove the registration listener
        SessionState.getInstance().removeNetworkListener(MFAOOBStatusFragment.launchTime);

        // store the customer id in the session
        SessionState.getInstance().setBaseUrl(
            SecureVault.getInstance().getValue("FiCustomerId"));

        TaskBase req = new HistoryRequest();
        submitRequest(req);

        // Each submitRequest overwrites the session state, so after these two calls it holds the
        // StatementRequest code.
        submitRequest(new StatementRequest());
      } else {
        // request an access token
        ServiceRequest request = new ServiceRequest();
        if (intent != null) {
          if (intent.hasExtra("username")
              && intent.hasExtra("password")) {
            // Credentials are copied only when both extras are present; otherwise the request is
            // sent without them.
            request.setRequestId(intent.getStringExtra("username"));
            request.setStatusText(intent.getStringExtra("password"));
          }
        }

        AppUtils.logError("loginservice", "getAccessToken");
        submitRequest(request);
      }
    }

    return (super.onStartCommand(intent, flags, startId));
  }

  /**
   * Safe to call after every flag change: it does nothing until both flags are true, then notifies
   * the account listener, resets the check-image flag and stops the service.
   */
  private void checkCompletion() {
    AppUtils.logError("loginservice", "stopServiceWithNofication got called");
    // check if both accountData and prData has been loaded on account Tab.
    if (accountLoaded && prLoaded) {
      AppUtils.logError("loginservice", "onCompleteAllRequest");
      MessageCallback listener = getAccountListener();
      if (listener != null) {
        listener.onClear();
      }

      SessionState.getInstance().resetCheckImageSupported2();
      stopSelf();
    }
  }

  /**
   * Submit a request to an asynchronous service for a response
   * 
   * @param req
   *          The request payload
   */
  private void submitRequest(TaskBase req) {

    // save the current state
    SessionState.getInstance().setState(req.getCode());

    // save the request
    SessionState.getInstance().putRequest(req, req.getSerialNumber());
    SessionState.getInstance().addNetworkListener(req.getSerialNumber(), this);

    // execute the request
    Intent i = new Intent(getApplicationContext(), NetworkService.class);
    i.putExtra("requestId", req.getSerialNumber());
    startService(i);
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.banking.listener.MessageReceiver#receive(android.os.Message)
   */
  @Override
  public final void receive(Message message) {

    switch (message.arg1) {
      case 2002:
        // arg2 names the request that answered, so each case handles one step of the sequence.
        switch (message.arg2) {

          case 1002:
            accountLoaded = true;
            AppUtils.logError("loginservice", "got Account  data");
            MessageCallback listener = getAccountListener();
            if (listener != null) {
              listener.onAccountsLoaded();
            }
            checkCompletion();
            break;
          case 1020:
            ItemGroup gp =
                (ItemGroup) SessionState.getInstance().getObject(ItemGroup.class.getName());

            // With no ItemGroup cached, prLoaded stays false and the service keeps waiting.
            if (gp != null) {
              // save offer count.
              PrefsHelper.putInt("prOfferCount", gp.getCount());
              // save prOption flag
              boolean hasPr = gp.isSelected();
              PrefsHelper.putBoolean("hasActivePR", gp.isSelected());

              if (hasPr) {
                MessageCallback accountListener = getAccountListener();
                if (accountListener != null) {
                  accountListener.onStop2();
                }

              }
              AppUtils.logError("loginservice", "got PR data");
              prLoaded = true;
              checkCompletion();
            }
            break;
          case 1022:
            AppUtils.logError("loginservice", "got secure config data");
            // When rewards are enabled, prLoaded waits for the 1020 response to
            // AccountInfoRequest; otherwise it is settled here.
            if (AppUtils.isPurchaseRewardsEnabled()) {
              AppUtils.logError("loginservice", "get PR account");
              TaskBase req = new AccountInfoRequest();
              submitRequest(req);
            } else {
              PrefsHelper.putBoolean("hasActivePR", false);
              AppUtils.logError("loginservice", "got PR");

              prLoaded = true;
              MessageCallback accountListener = getAccountListener();
              if (accountListener != null) {
                accountListener.onStop2();
              }
              checkCompletion();
            }
            break;
          case 1013:
            SessionState.getInstance().releaseComponents();
            // Requires a DialogCallback registered under MFAOOBStatusFragment.launchTime; with
            // none this throws NullPointerException.
            getRegistrationListener().onDismiss();
            break;


          case 1018:
            AppUtils.logError("loginservice", "got   REGDD & get account");
            // Uses the customer id that the KEY_GET_ACCOUNT branch stored as the base URL.
            AccountDetailRequest req = new AccountDetailRequest();
            req.setAccountNumber(AppUtils.getStringForId(R.string.fiid));
            req.setAccountName(SessionState.getInstance().getBaseUrl());
            submitRequest(req);
            break;

        }
        break;


      default:
        // On failure arg1 holds the error code, and arg2 still names the failed request.
        int where = message.arg2;
        // A rewards failure is not fatal: it is treated as no active rewards, so loading can
        // finish once accounts arrive.
        if (where == 1020
            || where == 1022) {
          prLoaded = true;
          // save prOption flag
          PrefsHelper.putBoolean("hasActivePR", false);
          AppUtils.logError("loginservice", "get PR \\ secure error");
          checkCompletion();
        } else if (where == 1018) {
          AppUtils.logError("loginservice", "get Reggdd error");
          // A new Message with arg1 2002 routes a failed 1018 through the success branch, so
          // AccountDetailRequest is still submitted.
          message = new Message();
          message.arg1 = 2002;
          message.arg2 = 1018;
          // handle the error as a success response
          receive(message);
        } else if (where == 1032) {
          AppUtils.logError("loginservice", "get P2P User error");
          message = new Message();
          message.arg1 = 2002;
          message.arg2 = 1032;
          // handle the error as a success response
          receive(message);
        } else {

          // A failed registration step goes to the registration callback; every other failure goes
          // to the account listener before the service stops.
          if (where == 1013) {
            getRegistrationListener().handleMessage(message);
          } else {
            AppUtils.logError("loginservice", "got account error");
            MessageCallback accountListener = getAccountListener();
            if (accountListener != null) {
              accountListener.onMessageReceived(message);
            }
          }

          // error detected cancel the background task
          stopSelf();
        }
        break;
    }
  }

  /**
   * Return the listener registered for the registration flow.
   * 
   * @return the DialogCallback instance that requested a listener
   */
  private static DialogCallback getRegistrationListener() {
    // Returns null when nothing is registered under launchTime.
    return ((DialogCallback) SessionState.getInstance().getNetworkListener(
        MFAOOBStatusFragment.launchTime));
  }

  /**
   * Return the listener registered for the account data.
   * 
   * @return the MessageCallback instance that requested a listener
   */
  private static MessageCallback getAccountListener() {
    // The account screen's callback is expected under the fixed key 3000L; returns null when
    // nothing is registered there.
    return ((MessageCallback) SessionState.getInstance().getNetworkListener(3000L));
  }

}
