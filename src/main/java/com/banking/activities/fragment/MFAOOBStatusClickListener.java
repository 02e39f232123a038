/*
 * Click listener that sends the user from the MFAOOBStatusFragment back to login through
 * redirectToLogin.
 */
package com.banking.activities.fragment;

import android.view.View;

final class MFAOOBStatusClickListener
    implements android.view.View.OnClickListener {

    MFAOOBStatusClickListener(MFAOOBStatusFragment mfaoobStatusFragment) {
        fragment = mfaoobStatusFragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.redirectToLogin();
    }

    final MFAOOBStatusFragment fragment;
}
