/*
 * Handles the rating dialog's remind-later button: stamps the reminder time when reminders are
 * enabled, switches the rater to user state 2 and reloads its thresholds, zeroes the event
 * counters, saves, and closes the dialog.
 */
package com.banking.components;

import android.util.Log;
import android.view.View;

import com.banking.utils.PromptThresholds;

import java.util.Date;

final class RemindLaterListener implements View.OnClickListener
{

   /**
    * Property: instance variable of the type AppRater
    **/
   final AppRater rater;

   RemindLaterListener(AppRater a_rater)
   {
      rater = a_rater;
   }

   public final void onClick(View view)
   {
      if (rater.remindersEnabled)
      {
         rater.reminderRequestDate = new Date();
      }

      rater.userState = 2;

      PromptThresholds.loadThresholds(rater.userState);

      // Only counters held in memory are reset; events known only from preferences keep their
      // stored counts.
      rater.resetAllEvents();
      Log.d("AppRater", (new StringBuilder()).append("Event Counter On Remind: ").append(rater.eventCounters.size()).toString());
      rater.runSaveTask();
      rater.dialog.dismiss();
   }
}
