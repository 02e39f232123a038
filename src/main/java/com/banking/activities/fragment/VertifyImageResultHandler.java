/*
 * For any message, reports a General processing error for the fragment's current check side
 * through an intent passed to onIntentReceived. It then stops VertifiImageProcessorService through
 * the host.
 */
package com.banking.activities.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.banking.services.VertifiImageProcessorService;

final class VertifyImageResultHandler extends Handler {

    final VertifyImageProcessingFragment fragment;

    VertifyImageResultHandler(final VertifyImageProcessingFragment f) {
        super();
        fragment = f;
    }

    @Override public final void handleMessage(final Message msg) {
        final Intent i = new Intent();
        i.putExtra("KEY_CHECK_SIDE", fragment.checkSide);
        i.putExtra("KEY_PROCESS_VERTIFY_ERROR", new String[] {"General"});
        // The error reaches the fragment before the service is stopped.
        fragment.onIntentReceived(i);
        final Context context = fragment.getHostContext();
        final Intent serviceIntent = new Intent(context, VertifiImageProcessorService.class);
        fragment.stopHostService(serviceIntent);
    }
}
