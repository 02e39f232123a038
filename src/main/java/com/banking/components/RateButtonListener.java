package com.banking.components;

import android.view.View;

final class RateButtonListener implements View.OnClickListener
   {
   /**
    * Property: instance variable of the type AppRater
    **/
   final AppRater rater;

   RateButtonListener(AppRater a_rater)
   {
      rater = a_rater;
   }

   /*
    * Override the onClick method to provide functionality for a RateButton
    */
   public final void onClick(View view)
   {
      // openMarketPage already saves state, so the dialog is dismissed directly.
      rater.openMarketPage();
     
      rater.dialog.dismiss();
   }
}
