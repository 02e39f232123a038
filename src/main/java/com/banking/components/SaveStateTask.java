/*
 * Writes the AppRater's state to its shared preferences on a background thread: first-use and
 * reminder dates, version, rating flags, user state and each event counter. It then commits once.
 */
package com.banking.components;

import android.os.AsyncTask;

import java.util.Map;
import java.util.Set;

final class SaveStateTask extends AsyncTask {
    final AppRater rater;

    private SaveStateTask(AppRater rater) {
        this.rater = rater;
    }

    @Override
    protected final Object doInBackground(Object[] objectArray) {
        // A missing date is stored as -1.
        long firstUseTime = this.rater.firstUseDate != null ? this.rater.firstUseDate.getTime() : -1L;
        this.rater.prefsEditor.putLong("APPRATER_FIRST_USE_DATE", firstUseTime);

        long reminderRequestTime = this.rater.reminderRequestDate != null ? this.rater.reminderRequestDate.getTime() : -1L;
        // The reminder date is written only while reminders are enabled; otherwise the stored
        // value is left as it was.
        if (this.rater.remindersEnabled) {
            this.rater.prefsEditor.putLong("APPRATER_REMINDER_REQUEST_DATE", reminderRequestTime);
        }

        this.rater.prefsEditor.putFloat("APPRATER_CURRENT_VERSION", this.rater.currentVersion);
        this.rater.prefsEditor.putBoolean("APPRATER_RATED_CURRENT_VERSION", this.rater.ratedCurrentVersion);
        this.rater.prefsEditor.putBoolean("APPRATER_DECLINED_TO_RATE", this.rater.declinedToRate);
        this.rater.prefsEditor.putInt("APPRATER_USER_STATE", this.rater.userState);

        // Each counter stages its count and threshold under its event name.
        for (Map.Entry entry : (Set<Map.Entry>) this.rater.eventCounters.entrySet()) {
            String eventName = (String) entry.getKey();
            EventCounter counter = (EventCounter) entry.getValue();

            counter.saveToPreferences(eventName);
        }
        // Nothing is persisted until this commit, which runs synchronously on the worker thread.
        this.rater.prefsEditor.commit();
        return null;
    }

    /**
     * Package-visible constructor; the byte argument is ignored and only lets other classes reach
     * the private one.
     */
    SaveStateTask(AppRater rater, byte b) {
        this(rater);
    }
}
