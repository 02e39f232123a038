/* Stand-in for the analytics SDK's entry class (hidden name), which cannot be had here: it queues
   each tracked page, event and section as a hit and hands the queue to the SDK's HitDispatcher,
   whose HitTransport keeps the hits on this machine. */
package com.talmetec.hits;

import android.app.Activity;
import android.content.Context;

import java.util.Hashtable;
import java.util.Map;

public final class g {

    private static g instance;
    private final HitQueue queue = new HitQueue();
    private final Hashtable<String, String> variables = new Hashtable<String, String>();
    private HitDispatcher dispatcher;

    public static synchronized g a(Context context) {
        return a();
    }

    public static synchronized g a() {
        if (instance == null) {
            instance = new g();
        }
        return instance;
    }

    /** Starts sending for the activity's session. */
    public void a(Activity activity) {
        AnalyticsCore.getInstance().started = true;
        dispatch();
    }

    /** Stops sending; queued hits wait for the next start. */
    public void b() {
        AnalyticsCore.getInstance().started = false;
    }

    /** The report suite and tracking server the hits are meant for. */
    public void a(String reportSuite, String server) {
        variables.put("rsid", reportSuite);
        variables.put("server", server);
    }

    public void k() {
    }

    public void m() {
    }

    public void n() {
    }

    /** Sets a property (prop). */
    public void a(int index, String value) {
        variables.put("prop" + index, value);
    }

    /** Sets a conversion variable (eVar). */
    public void b(int index, String value) {
        variables.put("eVar" + index, value);
    }

    public void a(String page, Hashtable contextData) {
        hit("page", page, contextData);
    }

    public void b(String event, Hashtable contextData) {
        hit("event", event, contextData);
    }

    public void c(String section) {
        hit("section", section, new Hashtable());
    }

    /** Queues a hit as tab-separated name, then name/value pairs, and makes sure it is sent. */
    private synchronized void hit(String kind, String name, Map contextData) {
        StringBuilder hit = new StringBuilder(kind).append('\t').append("name").append('\t').append(name);
        Map all = new Hashtable(variables);
        all.putAll(contextData);
        for (Object key : all.keySet()) {
            hit.append('\t').append(key).append('\t').append(all.get(key));
        }
        queue.add(hit.toString());
        if (AnalyticsCore.canSendHits()) {
            dispatch();
        }
    }

    private synchronized void dispatch() {
        if (dispatcher == null || !dispatcher.isAlive()) {
            dispatcher = new HitDispatcher(queue);
            dispatcher.setDaemon(true);
            dispatcher.start();
        }
    }
}
