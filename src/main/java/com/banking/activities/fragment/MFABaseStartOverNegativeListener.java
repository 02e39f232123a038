/*
 * Cancel button of the start-over prompt: it only closes the dialog, leaving the MFA step where it
 * was.
 */
package com.banking.activities.fragment;

import android.content.DialogInterface;

final class MFABaseStartOverNegativeListener
     implements android.content.DialogInterface.OnClickListener {

     MFABaseStartOverNegativeListener(MFABaseFragment mfaBaseFragment)
     {
         fragment = mfaBaseFragment;
     }

     @Override
     public final void onClick(DialogInterface dialoginterface, int i) {
         fragment.dismissDialog();
     }

     final MFABaseFragment fragment;
}
