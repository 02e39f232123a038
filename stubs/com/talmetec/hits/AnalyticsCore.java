/* Stand-in for the analytics SDK's core: whether tracking is started, and its error log. */
package com.talmetec.hits;

import android.util.Log;

final class AnalyticsCore {

    private static final AnalyticsCore INSTANCE = new AnalyticsCore();
    volatile boolean started;

    static AnalyticsCore getInstance() {
        return INSTANCE;
    }

    static boolean canSendHits() {
        return INSTANCE.started;
    }

    void logError(String message) {
        Log.e("Analytics", message);
    }
}
