package com.banking.services;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.content.ContextCompat;

import com.banking.cache.SessionState;
import com.banking.listener.SaveCallback;
import com.banking.listener.MessageReceiver;
import com.banking.model.datacontainer.AccountInfo;
import com.banking.model.datacontainer.Batch;
import com.banking.model.datacontainer.Measurement;
import com.banking.model.datacontainer.summary.Summary;
import com.banking.model.request2.LocationRequest;
import com.banking.model.request2.TaskBase;
import com.banking.utils.AppUtils;
import com.banking.utils.SessionTimer;
import com.ifs.banking.fiid5399.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;

/**
 * Looks up locations, either from a search string in the intent or from the device position.
 * Merges adjacent ATM and Branch entries, then reports to the active session or stores a
 * Measurement in the session.
 */
public class LocationService extends Service implements MessageReceiver {

  /**
   * Listen to location changes
   */
  LocationManager locationManager;
  LocationUpdateListener locationListener = new LocationUpdateListener(this);
  /**
   * These stay 0 until searchByLocation runs. reportError treats a 0 coordinate as no position.
   */
  double latitude;
  double longitude;

  /**
   * listen for timeout task
   */
  Timer timeoutTimer = null;
  Handler handler = new LocationHandler(this);

  /**
   * hold the bundle sent in with the intent
   */
  private Bundle extras;


  /**
   * Request the locations around the given coordinates.
   * 
   * @param lat
   *          latitude of the current position
   * @param lon
   *          longitude of the current position
   */
  void searchByLocation(double lat, double lon) {
    LocationRequest req = new LocationRequest();
    req.setAddress("" + lat);
    req.setTimestamp("" + lon);
    // setLongitude carries the fiid string resource here, while the coordinates go through setAddress
    // and setTimestamp.
    req.setLongitude(AppUtils.getStringForId(R.string.fiid));
    latitude = lat;
    longitude = lon;
    submitRequest(req);
  }

  /**
   * Notify the active session, or post code 1001 when there is none, and stop
   * the service.
   */
  void reportNoLocation() {
    SaveCallback dlg = SessionState.getInstance().getActiveSession();
    if (dlg != null) {
      dlg.onResume2();
    } else {
      // With no active session the outcome is stored as a Measurement in the session for a later
      // reader.
      postLocationError(1001, null);
    }
    stopSelf();
  }


  /**
   * The timeout fired without a fix: the last known position, if any, else no location.
   */
  void sendLocation() {
    Location last = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
    if (last == null) {
      last = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
    }
    if (last != null) {
      searchByLocation(last.getLatitude(), last.getLongitude());
    } else {
      reportNoLocation();
    }
  }


  void resetTimer() {
    timeoutTimer = null;
  }


  void updateLocation(double lat, double lon) {
    searchByLocation(lat, lon);
  }


  @Override
  public IBinder onBind(Intent arg0) {
    return null;
  }


  @Override
  public void onStart(Intent intent, int startId) {
    super.onStart(intent, startId);
    handleIntent(intent);
  }


  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    // super is not called, so onStart is not invoked from here and handleIntent runs once per
    // start.
    handleIntent(intent);
    return Service.START_STICKY_COMPATIBILITY;
  }


  private void handleIntent(Intent intent) {

    // A "bundle" extra means a text search. Without it, the device position is tracked instead.
    if (intent.hasExtra("bundle")) {
      extras = intent.getBundleExtra("bundle");
      LocationRequest req = new LocationRequest();
      req.setLongitude(AppUtils.getStringForId(R.string.fiid));
      // A missing "search" key sends the request with no latitude set.
      String search = (String) extras.get("search");
      if (search != null) {
        req.setLatitude(search);
      }
      submitRequest(req);
    } else {
      // start the loctn tracking
      locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

      // set the tracker for each location provider
      // Without the location permission no provider may be used.
      boolean allowed = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
      boolean isGPS = allowed && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
      boolean isNetwork = allowed && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

      // With neither provider enabled, the error is reported and no timer is started.
      if (!isGPS && !isNetwork) {
        reportError(AppUtils.getStringForId(R.string.disabled_error));
      } else {

        // Updates every 10000 ms with a 0 m minimum distance, so updates depend on time alone.
        if (isNetwork) {
          // request a coarse network location
          locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
              10000L, 0.0F, locationListener);
        }

        if (isGPS) {
          // request a precise location
          locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
              10000L, 0.0F, locationListener);
        }

        // start the timer
        timeoutTimer = new Timer();
        // LocationTimeoutTask runs after 30000 ms. The providers keep reporting until then.
        timeoutTimer.schedule(new LocationTimeoutTask(this), 30000L);
      }
    }
  }

  /**
   * Submit a request to the network service with this service as listener.
   * 
   * @param req
   *          The request payload
   */
  private void submitRequest(TaskBase req) {

    SessionState.getInstance().setState(req.getCode());
    // put the request and listener in the cache
    SessionState.getInstance().putRequest(req, req.getSerialNumber());
    SessionState.getInstance().addNetworkListener(req.getSerialNumber(), this);
    // Sending a request counts as activity and restarts the session timer.
    SessionTimer.getInstance().resetElapsed();
    SessionTimer.getInstance().restartTimer();
    // create the intent to start the request service
    Intent i = new Intent(getApplicationContext(), NetworkService.class);
    i.putExtra("requestId", req.getSerialNumber());
    startService(i);
  }



  /**
   * Send a message about a problem or notification that needs to be shown to
   * the user.
   * 
   * @param text
   *          Message to be sent to the user
   */
  private void reportError(final String text) {

    SaveCallback dlg = null;
    if ((dlg = SessionState.getInstance().getActiveSession()) != null) {

      SaveCallback currentCallback = SessionState.getInstance().getActiveSession();
      if (currentCallback != null) {
        // Coordinates are saved only when both are nonzero, so a position on the equator or prime
        // meridian is not saved.
        if ((latitude != 0) && (longitude != 0)) {
          currentCallback.onSave(latitude + "", longitude + "");
        }
      }

      dlg.onDelete(text);
    } else {

      // set up the message object
      postLocationError(1002, text);
    }
    // All finished now clean up
    stopSelf();
  }


  /**
   * Appends each string of in that is not already in out, keeping the existing order of out.
   * Repeats within in are added once, because out grows as it goes.
   */
  private static void mergeUnique(List out, List in) {

    String value;
    for (Iterator i = in.iterator(); i.hasNext();) {

      value = (String) i.next();
      if (!out.contains(value)) {
        out.add(value);
      }
    }
  }


  /**
   * Post a message into some place where it can be picked up by someone
   * 
   * @param errCode
   *          Error Code to send
   * @param text
   *          Test Message to be sent
   */
  private void postLocationError(final int errCode, final String text) {

    // unit holds the text, count the code, and low and high the last latitude and longitude.
    Measurement m = new Measurement();
    m.setUnit(text);
    m.setCount(errCode);
    m.setLow(latitude);
    m.setHigh(longitude);
    SessionState.getInstance().putObject(m);
  }


  /*
   * (non-Javadoc)
   * 
   * @see com.banking.listener.MessageReceiver#receive(android.os.Message)
   */
  @Override
  public final void receive(Message message) {

    Batch b;

    switch (message.arg1) {

      case 2002: {
        // combine ATM & Branch location
        b = (Batch) SessionState.getInstance().getObject(Batch.class.getName());

        Summary currentSummary, nextSummary;
        List outItems = new ArrayList();

        // Adjacent entries with the same region and tag, one titled ATM and one Branch, become a
        // single "ATM & Branch" entry with both item lists merged. For example, [ATM A/x, Branch
        // A/x, ATM B/y] becomes [ATM & Branch A/x, ATM B/y].
        if (b != null && b.getItems() != null) {

          List items = b.getItems();
          int len = items.size();
          for (int index = 0; index < len; index++) {

            currentSummary = ((Summary) items.get(index));
            // For the last item nextSummary is null, so the last item is added unchanged unless the
            // previous pair consumed it.
            nextSummary = (index < len - 1) ? (Summary) items.get(index + 1) : null;

            if (null != nextSummary && (currentSummary.getRegion().equalsIgnoreCase(nextSummary.getRegion()))
                && (currentSummary.getTag().equalsIgnoreCase(nextSummary.getTag()))) {

              if (currentSummary.getTitle().equalsIgnoreCase("ATM")
                  && nextSummary.getTitle().equalsIgnoreCase("Branch")) {

                nextSummary.setTitle("ATM & Branch");
                mergeUnique(nextSummary.getItems(), currentSummary.getItems());
                outItems.add(nextSummary);

                // Skips the partner entry that was just merged.
                index++;
              } else if (currentSummary.getTitle().equalsIgnoreCase("Branch")
                  && nextSummary.getTitle().equalsIgnoreCase("ATM")) {

                currentSummary.setTitle("ATM & Branch");
                mergeUnique(currentSummary.getItems(), nextSummary.getItems());
                outItems.add(currentSummary);

                index++;
              } else {

                outItems.add(currentSummary);
              }
            } else {

              outItems.add(currentSummary);
            }
          }

          b.setItems(outItems);
        }

        // notify the active session
        SaveCallback dlg;
        if ((dlg = SessionState.getInstance().getActiveSession()) != null) {

          dlg.onPause2();
        } else {

          postLocationError(1003, null);
        }

        stopSelf();
      }
      break;

      default:

        // error cases!!!
        switch (message.arg1) {
          // 2004 and 2007 are the codes produced by NetworkService.mapErrorCode.
          case 2004:

            reportError(AppUtils.getStringForId(R.string.Network_Error));
            break;
          case 2007:

            reportError(AppUtils.getStringForId(R.string.Geolocation_Service));
            break;
          case 2008:
            // create the message text
            String errText = AppUtils.getStringForId(R.string.Invalid_Messsage);
            AccountInfo ai;
            // arg2 is the key of the cached response for the failed request.
            if ((ai = SessionState.getInstance().getCachedResponse(message.arg2)) != null
                && ai.getNumber() != null) {

              // USER_ERROR shows the response's name text. Otherwise that text is shown only when
              // AppUtils marks the number as a system error, and the generic text is shown in all
              // other cases.
              if ("USER_ERROR".equalsIgnoreCase(ai.getDisplayName())) {

                errText = SessionState.getInstance().getCachedResponse(message.arg2)
                    .getName();

                // Display an error dialog
                reportError(errText);
              } else {
                if (AppUtils.isSystemErrorMessage(ai.getNumber())) {
                  reportError(ai.getName());
                } else {
                  reportError(errText);
                }
              }
            } else {
              // fall to here...
              reportError(errText);
            }
            break;
        }
    }
  }



}
