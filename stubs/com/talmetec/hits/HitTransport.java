/* Stand-in for the analytics SDK's transport: instead of an analytics service, which is not
   rebuilt, it keeps each hit on this machine, in the app's log. */
package com.talmetec.hits;

import android.util.Log;

import java.util.Hashtable;

final class HitTransport {

    static boolean sendHit(String name, Hashtable params) {
        Log.i("Analytics", name + " " + params);
        return true;
    }
}
