package com.banking.components;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import com.banking.listener.Cancellable;
import com.banking.utils.AppUtils;
import com.banking.utils.PromptThresholds;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/*
 * Class: AppRater
 * This class provides the entry point for initializing and tracking the rating events of the app
 * and prompts the user for a review of the app.
 */
public final class AppRater
{

   /**
    * Property: instance variable of the type Dialog
    **/
   Dialog dialog;
   /**
    * Property: instance variable of the type boolean
    **/
   boolean remindersEnabled = false;

   /**
    * Property: instance of an AppRater
    **/
   private static AppRater instance;

   /**
    * Property: A mapping of eventNames to the EventCounter instances
    **/
   HashMap eventCounters;

   /**

    * Property: instance variable of the type resources
    **/
   Resources resources;

   /**
    * Property: instance variable of the type Application Context
    **/
   Context appContext;

   /**
    * Property: instance variable of the type Host Context
    **/
   Context hostContext;

   /**
    * Property: instance variable of the type float
    **/
   float currentVersion;

   /**
    * Property: instance variable of the type int
    **/
   int userState;

   /**
    * Property: instance variable of the type Date
    **/
   Date firstUseDate;

   /**
    * Property: instance variable of the type Date
    **/
   Date reminderRequestDate;

   /**
    * Property: instance variable of the type boolean
    **/
   boolean ratedCurrentVersion;

   /**
    * Property: instance variable of the type boolean
    **/
   boolean declinedToRate;

   /**
    * Property: useful for DEBUGGING on EMULATOR
    **/
   private boolean debugOnEmulator = false;

   /**
    * Property: instance variable of the type cancellable
    **/
   Cancellable ratingListener;

   /*
    * Instantiating a AppRater instance.
    * @param ctx current application context to return AppRater
    */
   private AppRater(Context ctx)
   {
      appContext = ctx;
      dialog = null;
      resources = appContext.getResources();
      // One private preferences file per package, named "<package>:EVENT_COUNTER".
      prefs = appContext.getSharedPreferences((new StringBuilder()).append(appContext.getPackageName()).append(":EVENT_COUNTER").toString(), 0);
      prefsEditor = prefs.edit();
      eventCounters = new HashMap();
      // A nonzero DebugOnEmulator resource switches the store link in openMarketPage to an http
      // URL.
      debugOnEmulator = resources.getInteger(com.ifs.banking.fiid5399.R.integer.DebugOnEmulator) != 0;

      // Stays -1 when the package lookup fails.
      float versionNumber = -1F;
      try
      {
         PackageManager packageManager = appContext.getPackageManager();
         PackageInfo packageInfo = packageManager.getPackageInfo(appContext.getPackageName(), 0);
         versionNumber = Float.parseFloat((new StringBuilder()).append("").append(packageInfo.versionCode).toString());
         Log.d("AppRater", (new StringBuilder()).append("Package version: ").append(versionNumber).toString());
      }
      catch (android.content.pm.PackageManager.NameNotFoundException nnfe)
      {
         AppUtils.logError("AppRater", (new StringBuilder()).append("Unable to get the package version number: ").append(nnfe
            .getLocalizedMessage()).toString());
      }
      // Defaults to 0 when nothing is stored, so a first install always takes the reset branch
      // below.
      currentVersion = prefs.getFloat("APPRATER_CURRENT_VERSION", 0.0F);
      Log.d("AppRater", (new StringBuilder()).append("Current version tracked by AppRater: ").append(versionNumber).toString());
      // Saved state is restored only for the same versionCode with a recorded first-use date. A
      // new version resets the rated and declined flags and the first-use date.
      if (versionNumber == currentVersion && prefs.contains("APPRATER_FIRST_USE_DATE"))
      {
         long dateSince1970 = prefs.getLong("APPRATER_FIRST_USE_DATE", -1L);
         if (-1L != dateSince1970)
         {
            firstUseDate = new Date(dateSince1970);
         }
         // remindersEnabled still holds its field default false here, so reminder data is never
         // loaded during construction.
         if (remindersEnabled)
         {
            dateSince1970 = prefs.getLong("APPRATER_REMINDER_REQUEST_DATE", -1L);
            if (-1L != dateSince1970)
            {
               reminderRequestDate = new Date(dateSince1970);
            }
         }
         ratedCurrentVersion = prefs.getBoolean("APPRATER_RATED_CURRENT_VERSION", false);
         declinedToRate = prefs.getBoolean("APPRATER_DECLINED_TO_RATE", false);
         userState = prefs.getInt("APPRATER_USER_STATE", 0);
         if (remindersEnabled)
         {
            daysToRemind = prefs.getInt("DAYS_TO_REMIND_EVENT", 0x7fffffff);
         }
      }
      else
      {
         currentVersion = versionNumber;
         prefsEditor.putFloat("APPRATER_CURRENT_VERSION", currentVersion);
         // Upgrades (a first-use date already stored) and active thresholds start in state 1; a
         // fresh install starts in state 0.
         if (PromptThresholds.isActive() || prefs.contains("APPRATER_FIRST_USE_DATE"))
         {
            userState = 1;
         }
         else
         {
            userState = 0;
         }
         prefsEditor.putInt("APPRATER_USER_STATE", userState);
         firstUseDate = new Date();
         long dateMillis = firstUseDate.getTime();
         prefsEditor.putLong("APPRATER_FIRST_USE_DATE", dateMillis);
         if (remindersEnabled)
         {
            reminderRequestDate = null;
            prefsEditor.putLong("APPRATER_REMINDER_REQUEST_DATE", -1L);
         }
         ratedCurrentVersion = false;
         prefsEditor.putBoolean("APPRATER_RATED_CURRENT_VERSION", ratedCurrentVersion);
         declinedToRate = false;
         prefsEditor.putBoolean("APPRATER_DECLINED_TO_RATE", declinedToRate);
         // addEvent skips names already in preferences, so on an upgrade the stored counters are
         // kept.
         addEvent("LAUNCH_EVENT", resources.getInteger(com.ifs.banking.fiid5399.R.integer.NumLaunchEventsToPrompt));
         addEvent("LOGIN_EVENT", resources.getInteger(com.ifs.banking.fiid5399.R.integer.NumLoginEventsToPrompt));
         if (remindersEnabled)
         {

            daysToRemind = resources.getInteger(com.ifs.banking.fiid5399.R.integer.NumDaysToRemind);
            prefsEditor.putInt("DAYS_TO_REMIND_EVENT", daysToRemind);
         }
      }
      Log.d("AppRater", (new StringBuilder()).append("Init user state: ").append(userState).toString());
      // Thresholds are loaded for the state that was just restored or reset.
      PromptThresholds.loadThresholds(userState);
   }

   /**
    * Property: instance variable of the type int
    **/

   private int daysToRemind;
   /**

    * Property: instance variable of the type Shared Preferences
    **/
   private SharedPreferences prefs;
   /**
    * Property: instance variable of the type Shared Preferences Editor
    **/
   SharedPreferences.Editor prefsEditor;
   /**
    * Property: A handler used to show a dialog prompt on the main thread
    **/
   private Handler handler;
   /**
    * Property: instance variable of the type boolean
    **/
   private boolean hasPendingEvents;

   /*
    * Create a singleton instance of the AppRater on demand.
    * @param ctx Application Context of the application that is initializing the AppRater
    * @return Returns the singleton instance of the AppRater associated with the application context.
    */
   public static final AppRater getInstance(Context ctx)
   {
      // Not synchronized. The first context passed is kept for the life of the process, and later
      // ones are ignored.
      if (instance == null)
      {
         instance = new AppRater(ctx);
      }
      return instance;
   }

   /*
    * Used by the host context to set the context associated with an activity 
    * when that activity becomes active.
    * @param ctx Host Context of the activity instance that is launching and will host the rating dialog
    */
   public final void setHostContext(Context ctx)
   {
      // While no host context is set, RatingDialogHandler builds no dialog.
      hostContext = ctx;
   }

   /*
    * Dismisses the dialog.
    */
   public final void dismissDialog()
   {
      if (dialog != null)
      {
         dialog.dismiss();
      }

      // Counters changed since the last save are saved once, on dismiss.
      if (hasPendingEvents)
      {
         hasPendingEvents = false;
         runSaveTask();
      }
   }

   /*
    * Adds a new event to the event counter storage.
    * @param eventName String identifier for the event
    * @param promptCtr int threshold passed to the event counter
    */
   private void addEvent(String eventName, int promptCtr)
   {
      // A name already held in memory or preferences is logged and its existing counter is kept.
      if (!eventCounters.containsKey(eventName) && !(prefs.contains(eventName)))
      {
         hasPendingEvents = true;
         EventCounter counter = new EventCounter(this, promptCtr);

         eventCounters.put(eventName, counter);
      }
      else
      {
         AppUtils.logError("AppRater", (new StringBuilder()).append("The event: ").append(eventName).append(" has already been registered.").toString());

      }
   }

   /*
    * Registers a new event to the event counter storage.
    * @param eventName String identifier for the event
    */
   public final void registerEvent(String eventName)
   {
      // Registered events get threshold -1.
      addEvent(eventName, -1);
   }

   /*
    * Get the number of times a particular event has occurred.
    * @param eventName String identifier for the event
    * @return Returns the number of times the requested event occurred or -1 for unknown events.
    */
   public final int getEventCount(String eventName)
   {
      int eventCtr = -1;
      // An in-memory counter is used first. An event known only from preferences returns its
      // stored count.
      if ((eventCounters.containsKey(eventName) || (prefs.contains(eventName))) && eventCounters.containsKey(eventName))
      {
         EventCounter counter = (EventCounter) eventCounters.get(eventName);
         eventCtr = counter.getCount();
      }
      else if (prefs.contains(eventName))
      {
         eventCtr = prefs.getInt(eventName, -1);
      }
      return eventCtr;
   }

   /*
    * Reset the stored value in each registered event.
    */
   public final void resetAllEvents()
   {
      Set entries = eventCounters.entrySet();
      Iterator iterator = entries.iterator();
      Map.Entry entry;
      // reset runs in the loop update, after each next().
      for (; iterator.hasNext(); ((EventCounter) entry.getValue()).reset())
      {
         entry = (Map.Entry) iterator.next();
      }
   }

   /*
    * Prompts user to rate the app.
    * @param a_eventName String identifier for the event
    */
   public final void recordEvent(String a_eventName)
   {
      Log.d("AppRater", (new StringBuilder()).append("Record the rating event: ").append(a_eventName).toString());

      // Unknown names are only logged; nothing is counted.
      if (eventCounters.containsKey(a_eventName) || prefs.contains(a_eventName))
      {
         hasPendingEvents = true;

         EventCounter eventCtr;
         if (eventCounters.containsKey(a_eventName))
         {
            eventCtr = (EventCounter) eventCounters.get(a_eventName);

            eventCtr.increment();
         }
         else
         {
            // Rebuilds the counter from preferences. The threshold comes from "<name>_THRESHOLD",
            // defaulting to Integer.MAX_VALUE, and the count includes this occurrence.
            int a_promptAt = prefs.getInt((new StringBuilder()).append(a_eventName).append("_THRESHOLD").toString(), 
               0x7fffffff);
            int eventCount = prefs.getInt(a_eventName, 0);

            eventCtr = new EventCounter(this, a_promptAt, eventCount + 1);

            eventCounters.put(a_eventName, eventCtr);
         }
         eventCtr.logEvent(a_eventName);
         Log.d("AppRater", (new StringBuilder()).append("Recording user state: ").append(userState).append(" ").append("a_eventName: ").append(a_eventName).toString());
         // Checked in order: thresholds, then declined, then already rated, then reminder timing.
         if (PromptThresholds.shouldPrompt(this, userState, a_eventName))
         {
            boolean doPrompt;
            if (declinedToRate)
            {
               doPrompt = false;
            }
            else
            {
               Log.d("AppRater", "User did not decline to rate this app.");

               if (ratedCurrentVersion)
               {
                  doPrompt = false;
               }
               else
               {
                  Log.d("AppRater", "This version of the app is not yet rated.");

                  if (remindersEnabled)
                  {

                     Date currentDate = new Date();
                     long time = currentDate.getTime();
                     long timePassed = time - firstUseDate.getTime();
                     // Days to milliseconds. Example: 7 days = 604,800,000 ms.
                     long daysInMillis = daysToRemind * 24 * 60 * 60 * 1000;

                     if (timePassed < daysInMillis)
                     {
                        Log.d("AppRater", (new StringBuilder()).append("It is less than ").append(daysToRemind)
                           .append(" day(s) since the app is first used on ")
                           .append(firstUseDate.toString()).toString());
                        doPrompt = false;
                     }
                     else
                     {
                        Log.d("AppRater", (new StringBuilder()).append("It has been more than ").append(daysToRemind)
                           .append(" day(s) since the app is first used on ")
                           .append(firstUseDate.toString()).toString());

                        if (null != reminderRequestDate)
                        {
                           if ((reminderRequestDate.getTime() - time) < (daysToRemind * 24 * 60 * 60 * 1000) && (0 != daysToRemind))
                           {
                              Log.d("AppRater", (new StringBuilder()).append("It is still less than ").append(daysToRemind)
                                 .append(" day(s) since the user requested a reminder on ")
                                 .append(reminderRequestDate.toString()).toString());
                              doPrompt = false;
                           }
                           else
                           {
                              Log.d("AppRater", (new StringBuilder()).append("It has been more than ").append(daysToRemind)
                                 .append(" day(s) since the user requested a reminder on ")
                                 .append(reminderRequestDate.toString()).toString());
                              Log.d("AppRater", "The app has network access.");
                              doPrompt = true;
                           }
                        }
                        else
                        {
                           Log.d("AppRater", "The app has network access.");
                           doPrompt = true;
                        }
                     }
                  }
                  else
                  {
                     Log.d("AppRater", "The app has network access.");
                     doPrompt = true;
                  }
               }
            }

            if (doPrompt == true)
            {
               // A new handler is made per prompt, and message 1001 is delayed by the resource
               // value plus 300 ms.
               if (handler != null)
               {
                  handler.removeMessages(1001);
               }
               handler = new RatingDialogHandler(this);
               int delay = AppUtils.getIntegerResource(com.ifs.banking.fiid5399.R.integer.AppRater_Dialog_Delay) + 300;
               handler.sendEmptyMessageDelayed(1001, delay);
            }
         }
      }
      else
      {
         AppUtils.logError("AppRater", (new StringBuilder()).append("Error!  The event: ").append(a_eventName).append(" has not been registered.").toString());
      }
   }

   /*
    * Cancels a pending dialog
    */
   public final void cancelPendingDialog()
   {
      // Only the handler from the latest prompt is checked.
      if ((handler != null) && handler.hasMessages(1001))
      {
         handler.removeMessages(1001);
      }
   }

   /*
    * Opens the market page from where the app was installed
    */
   public final void openMarketPage()
   {

      String installerPackageName = appContext.getPackageManager().getInstallerPackageName(appContext
         .getPackageName());

      String packageNameFormat;
      // Installers whose name contains "amazon" get the Amazon web link. Everyone else gets a
      // market: URI, or an http link in emulator mode.
      if ((installerPackageName != null) && (installerPackageName.contains("amazon")))
      {
         packageNameFormat = "http://www.amazon.com/gp/mas/dl/android?p=%s";
         packageNameFormat = String.format(packageNameFormat, new Object[] { appContext.getPackageName() });
      }
      else
      {
         packageNameFormat = "market://details?id=%s";
         packageNameFormat = String.format(packageNameFormat, new Object[] { appContext.getPackageName() });

         if (debugOnEmulator)
         {
            packageNameFormat = "http://market.android.com/details?id=%s";
            packageNameFormat = String.format(packageNameFormat, new Object[] { appContext.getPackageName() });
         }
      }
      Log.d("AppRater", (new StringBuilder()).append("Android market URI: ").append(packageNameFormat).toString());

      Uri marketUri = Uri.parse(packageNameFormat);
      Intent marketIntent = new Intent("android.intent.action.VIEW").setData(marketUri);
      // FLAG_ACTIVITY_NEW_TASK, needed because the application context is not an activity.
      marketIntent.setFlags(0x10000000);
      try
      {
         appContext.startActivity(marketIntent);
      }
      catch (ActivityNotFoundException anfe)
      {
         AppUtils.logError("AppRater", (new StringBuilder()).append("Unable to open the market page: ").append(anfe
            .getLocalizedMessage()).toString());
         return;
      }

      // Marked as rated as soon as the store is opened, whether or not a review is left.
      ratedCurrentVersion = true;
      runSaveTask();
   }

   /*
    * Assigns a callback listener for the rating dialog
    * @param listener Returns the cancel listener in an abstract implementation of the interface Cancellable.
    */
   public final void setRatingListener(Cancellable listener)
   {
      ratingListener = listener;
   }

   /*
    * Returns the current instance of the rater dialog.
    * @return Returns the android app Dialog instance for manipulation by the host activity.
    */
   public final Dialog getDialog()
   {
      return dialog;
   }

   /*
    * Runs the task of saving prompt thresholds.
    */
   final void runSaveTask()
   {
      (new SaveStateTask(this, (byte) 0)).execute((Object[]) null);
   }

}
