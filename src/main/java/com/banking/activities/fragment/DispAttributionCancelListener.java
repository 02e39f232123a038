/*
 * Asks the attribution fragment to request reauthentication when the dialog is cancelled, for
 * example by the back key or a touch outside it.
 */
package com.banking.activities.fragment;

import android.content.DialogInterface;

final class DispAttributionCancelListener
   implements android.content.DialogInterface.OnCancelListener {

   DispAttributionCancelListener(DispAttributionFragment dispAttributionFragment) {
       fragment = dispAttributionFragment;
   }

   @Override
   public final void onCancel(DialogInterface dialoginterface) {
       fragment.requestReauth();
   }

   final DispAttributionFragment fragment;
}
