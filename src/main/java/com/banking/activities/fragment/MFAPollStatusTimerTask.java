/*
 * Timer task that, when it fires on its Timer's thread, closes the fragment's dialog and then
 * calls the static MFAPollStatusFragment.cancelTimeout.
 */
package com.banking.activities.fragment;

import java.util.TimerTask;

final class MFAPollStatusTimerTask extends TimerTask {

    MFAPollStatusTimerTask(MFAPollStatusFragment mfaPollStatusFragment) {
        super();
        fragment = mfaPollStatusFragment;
    }

    @Override
    public final void run() {
        fragment.dismissDialog();
        MFAPollStatusFragment mfaPollStatusFragment = fragment;
        MFAPollStatusFragment.cancelTimeout();
    }

    final MFAPollStatusFragment fragment;
}
