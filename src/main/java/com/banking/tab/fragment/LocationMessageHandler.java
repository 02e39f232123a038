/*
 * Routes message code 0 to the fragment's onMarkerTapped with msg.arg1. Other codes are ignored,
 * and every message is then passed on to Handler's default handling.
 */
package com.banking.tab.fragment;

import android.os.Handler;
import android.os.Message;

final class LocationMessageHandler extends Handler {

    final LocationTabFragment fragment;

    LocationMessageHandler(LocationTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 0) {
            fragment.onMarkerTapped(msg.arg1);
        }
        super.handleMessage(msg);
    }
}
