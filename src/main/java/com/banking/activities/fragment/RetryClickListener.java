/*
 * Handles a dialog button by calling the fragment's onFailure and then opening a retry screen
 * flagged with keyTryAgain: the ID confirmation screen when selected IDs exist, otherwise the
 * add-channel screen with activityType 3. The which value is ignored, so every button acts the
 * same.
 */
package com.banking.activities.fragment;

import android.content.DialogInterface;
import android.content.Intent;

import com.banking.activities.MFAAddChannelActivity;
import com.banking.activities.MFAConfirmIdActivity;

final class RetryClickListener implements DialogInterface.OnClickListener {

    final MFAPollStatusFragment fragment;

    RetryClickListener(final MFAPollStatusFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        fragment.onFailure();
        if (MFAPollStatusFragment.hasSelectedIds()) {
            final Intent intent = new Intent(fragment.context, MFAConfirmIdActivity.class);
            intent.putExtra("keyTryAgain", true);
            fragment.startScreen(intent, true, true);
        } else {
            final Intent intent = new Intent(fragment.context, MFAAddChannelActivity.class);
            intent.putExtra("keyTryAgain", true);
            intent.putExtra("activityType", 3);
            fragment.startScreen(intent, true, true);
        }
    }
}
