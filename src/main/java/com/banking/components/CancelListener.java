/*
 * Handles the rating dialog's cancel button: marks the user as having declined to rate, saves that
 * state in the background, then closes the dialog.
 */
package com.banking.components;

import android.view.View;

final class CancelListener implements View.OnClickListener
{
   /**
    * Property: instance variable of the type AppRater
    **/
   final AppRater rater;
    
   CancelListener(AppRater a_rater)
   {
      rater = a_rater;
   }

   public final void onClick(View v)
   {
      rater.declinedToRate = true;
      rater.runSaveTask();
      
      rater.dialog.dismiss();
   }
}
