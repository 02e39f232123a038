package com.banking.components;

import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;

import com.banking.controller.IFSActivityController;
import com.banking.utils.AppUtils;
import com.banking.utils.PlatformUtils;

/*
 * Class: RatingDialogHandler
 * This class handles messages on the UI thread to be displayed on a prompt
 * for user ratings of the app.
 */
final class RatingDialogHandler extends Handler
   {
   /**
    * Property: instance variable of the type AppRater
    **/
   final AppRater rater;

   /*
    * Instantiating a new RatingDialogHandler
    */
   RatingDialogHandler(AppRater a_rater)
   {
      super();
      rater = a_rater;
   }

   /*
    * Handles messages on the UI thread to be displayed on a prompt
    * for user ratings of the app.
    * @param msg the Message to be handled by the UI thread
    */
   public final void handleMessage(Message msg)
   {
      // With no host context no dialog is built, but the rating listener below is still cancelled.
      if (rater.hostContext != null)
      {
         // Built on the host activity context, since a dialog needs an activity window.
         rater.dialog = new Dialog(rater.hostContext);

         // Shown in the title if the label lookup fails.
         CharSequence appTitle = "unknown";
         try
         {
            appTitle = rater.appContext.getPackageManager().getApplicationLabel(rater.appContext.getPackageManager().getApplicationInfo(
               rater.appContext.getPackageName(), 0));
         }
         catch (PackageManager.NameNotFoundException nnfe)
         {
            AppUtils.logError("AppRater", (new StringBuilder()).append("Caught NameNotFoundException: ").append(nnfe.getLocalizedMessage()).toString());
         }

         rater.dialog.setTitle(String.format(rater.resources.getString(com.ifs.banking.fiid5399.R.string.RatingAlertViewTitleText), new Object[] { appTitle }));

         // The layout choice and the window sizing below use two separate tablet checks and can
         // differ.
         if (IFSActivityController.isTabletLayout() == true)
         {
            rater.dialog.setContentView(com.ifs.banking.fiid5399.R.layout.apprater_layout_tab);
         }
         else
         {
            rater.dialog.setContentView(com.ifs.banking.fiid5399.R.layout.apprater_layout);
         }

         if (PlatformUtils.isTablet() == true)
         {
            rater.dialog.getWindow().setLayout((int) rater.appContext.getResources()
               .getDimension(com.ifs.banking.fiid5399.R.dimen.apprater_dialog_width), (int) rater.appContext.getResources()
               .getDimension(com.ifs.banking.fiid5399.R.dimen.apprater_dialog_height));
         }

         // All three button ids must exist in both layouts; findViewById returns null otherwise.
         Button rateButton = (Button) rater.dialog.findViewById(com.ifs.banking.fiid5399.R.id.apprater_rate_button);
         Button remindButton = (Button) rater.dialog.findViewById(com.ifs.banking.fiid5399.R.id.apprater_rate_later_button);
         Button cancelButton = (Button) rater.dialog.findViewById(com.ifs.banking.fiid5399.R.id.apprater_cancel_button);

         rateButton.setOnClickListener(new RateButtonListener(rater));
         remindButton.setOnClickListener(new RemindLaterListener(rater));
         cancelButton.setOnClickListener(new CancelListener(rater));
      }

      // Called every time the message is handled, whether or not a dialog was built.
      if (rater.ratingListener != null)
      {
         rater.ratingListener.cancel();
      }
   }
}
