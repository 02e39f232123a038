package com.banking.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Runs, doing no work, while the user goes through multi-factor authentication, so the process is
 * kept while the user reads the code on another app. Started again with KEY_KILL_SERVICE true
 * once MFA ends, it stops.
 */
public class MFADummyService extends Service {

    @Override
    public IBinder onBind(final Intent intent) {
        return null;
    }

    @Override
    public void onStart(final Intent intent, final int startId) {
        super.onStart(intent, startId);
        if (intent != null && intent.getBooleanExtra("KEY_KILL_SERVICE", false)) {
            stopSelf();
        }
    }
}
