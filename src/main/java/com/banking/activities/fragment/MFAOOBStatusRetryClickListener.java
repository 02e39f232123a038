/*
 * Retries from the status screen: it requests reauthentication, shows dialog 102, then starts the
 * login service with an empty intent.
 */
package com.banking.activities.fragment;

import android.view.View;

final class MFAOOBStatusRetryClickListener
    implements android.view.View.OnClickListener {

    MFAOOBStatusRetryClickListener(MFAOOBStatusFragment mfaoobStatusFragment) {
        fragment = mfaoobStatusFragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.requestReauth();
        fragment.showDialog(102);
        // startLoginServiceDefault also re-registers the fragment as the SessionState listener.
        fragment.startLoginServiceDefault();
    }

    final MFAOOBStatusFragment fragment;
}
