package com.banking.activities.fragment;

import android.content.DialogInterface;

final class PollStopClickListener implements DialogInterface.OnClickListener {

    final MFAPollStatusFragment fragment;

    PollStopClickListener(final MFAPollStatusFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Every button, whatever its which value, closes the dialog first and then sends the code again.
     */
    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        fragment.onFailure();
        MFAPollStatusFragment.sendAgain(fragment);
    }
}
