/*
 * Confirm button of the start-over prompt. It calls redirectToLogin, which in MFABaseFragment
 * stops the MFA service and clears the session first.
 */
package com.banking.activities.fragment;

import android.content.DialogInterface;

final class MFABaseStartOverPositiveListener
     implements android.content.DialogInterface.OnClickListener {

     MFABaseStartOverPositiveListener(MFABaseFragment mfaBaseFragment)
     {
         fragment = mfaBaseFragment;
     }

     @Override
     public final void onClick(DialogInterface dialoginterface, int i) {
         fragment.redirectToLogin();
     }

     final MFABaseFragment fragment;
}
