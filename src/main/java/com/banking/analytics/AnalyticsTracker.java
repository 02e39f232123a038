package com.banking.analytics;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.text.TextUtils;

import com.talmetec.hits.g;
import com.banking.utils.PlatformUtils;
import com.ifs.banking.fiid5399.R;

import java.util.Hashtable;

/**
 * The Adobe analytics tracker class.  This class exposes public methods for tracking events, pages
 * and sections.  Tracking is configured by calling configure.
 */
public final class AnalyticsTracker {

    /**
     * This defaults to true, so the track methods send data even before configure reads the
     * resource flag.
     */
    private static boolean analyticsEnabled = true;

    /**
     * startTracking and stopTracking ignore analyticsEnabled and always call through.
     */
    public static void startTracking(Activity activity) {
        g.a((Context) activity).a(activity);
    }

    public static void stopTracking() {
        g.a().b();
    }


    /**
     * Configure analytics tracking from the app's resources
     *
     * @param activity - the class's activity
     */
    public static void configure(final Activity activity) {        // Configure Analytics Tracking
        final Resources r = activity.getResources();
        analyticsEnabled = r.getBoolean(R.bool.enable_analytics);
        final String applicationId = r.getString(R.string.tracking_rsid);
        final String trackingServer = r.getString(R.string.tracking_server);
        // "DI" is removed and the rest parsed as an int, then zero-padded to five digits. For
        // example, "DI123" gives 123, then "00123". Any other non-digit text throws
        // NumberFormatException.
        final int rawFiid = Integer.parseInt(r.getString(R.string.fiid).replace("DI", ""));
        final String fiid = String.format("%05d", rawFiid);
        final String screenType = PlatformUtils.updateLargeScreenFlag(activity) ?
                "Android tablet" : "Android mobile";
        String appVersion;
        try {
            appVersion = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
            if (!TextUtils.isEmpty(appVersion)) {
                // Drops the last dot segment, so "4.2.1" becomes "4.2". The version name must
                // contain a dot, because with none lastIndexOf gives -1 and substring throws.
                appVersion = appVersion.substring(0, appVersion.lastIndexOf('.'));
            }
        } catch (PackageManager.NameNotFoundException nameNotFoundException) {
            // An unknown package name falls back to "n/a".
            appVersion = "n/a";
        }
        // The values above are read even when analytics is off. Nothing is passed on unless the
        // resource flag allows it.
        if (AnalyticsTracker.analyticsEnabled) {
            final g adobe = g.a((Context) activity);
            adobe.a(applicationId, trackingServer);
            adobe.k();
            adobe.a(11, fiid);
            adobe.a(12, screenType);
            adobe.a(13, appVersion);
            adobe.b(11, fiid);
            adobe.b(12, screenType);
            adobe.b(13, appVersion);
            adobe.m();
            adobe.n();
        }
    }

    /**
     * Track an analytics event
     *
     * @param event - the event to track
     */
    public static void trackEvent(AnalyticsEvent event) {
        if (analyticsEnabled) {
            // Each event and page is sent with an empty context map.
            Hashtable<String, String> contextData = new Hashtable<>();
            g.a().b(event.toString(), contextData);
        }
    }

    /**
     * Track an analytics page
     *
     * @param page - the page to track
     */
    public static void trackPage(AnalyticsPage page) {
        if (analyticsEnabled) {
            Hashtable<String, String> contextData = new Hashtable<>();
            g.a().a(page.toString(), contextData);
        }
    }

    /**
     * Track a section
     *
     * @param section - the section to track
     */
    public static void trackSection(AnalyticsSection section) {
        if (analyticsEnabled) {
            g.a().c(section.toString());
        }
    }

}
