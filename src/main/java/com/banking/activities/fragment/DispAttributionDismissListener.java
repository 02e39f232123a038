/*
 * Calls updateLyris on the attribution fragment each time the dialog is dismissed, including after
 * a cancel.
 */
package com.banking.activities.fragment;

import android.content.DialogInterface;

final class DispAttributionDismissListener
   implements android.content.DialogInterface.OnDismissListener {

   DispAttributionDismissListener(DispAttributionFragment dispAttributionFragment) {
       fragment = dispAttributionFragment;
   }

   @Override
   public final void onDismiss(DialogInterface dialoginterface) {
       fragment.updateLyris();
   }

   final DispAttributionFragment fragment;
}
