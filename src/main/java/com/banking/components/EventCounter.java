/*
 * Tracks how often one named event has happened against a threshold for the app-rating logic, and
 * stages the count and threshold in the rater's preferences editor. saveToPreferences only puts
 * values; they reach storage when the rater's editor is committed, as SaveStateTask does.
 */
package com.banking.components;

import android.util.Log;

final class EventCounter {
    private int threshold;
    private int count;

    final AppRater rater;

    public EventCounter(AppRater rater, int threshold) {
        this.rater = rater;
        this.threshold = threshold;
        this.count = 0;
    }

    /**
     * Restores a counter with a count that was already stored.
     */
    public EventCounter(AppRater rater, int threshold, int count) {
        this.rater = rater;
        this.threshold = threshold;
        this.count = count;
    }

    public final int getCount() {
        return this.count;
    }

    public final void reset() {
        this.count = 0;
    }

    public final void increment() {
        this.count += 1;
    }

    public final void logEvent(String eventName) {
        Log.d("AppRater", "Event name: " + eventName + "; Current Count: " + this.count + "; Threshold: " + this.threshold);
    }

    public final void saveToPreferences(String eventName) {
        this.rater.prefsEditor.putInt(eventName, this.count);
        Log.d("AppRater", "Dumped the event: " + eventName + " with count: " + this.count + " to the shared preference.");
        // For an event named launch, the keys written are launch and launch_THRESHOLD.
        this.rater.prefsEditor.putInt(eventName + "_" + "THRESHOLD", this.threshold);
    }
}
