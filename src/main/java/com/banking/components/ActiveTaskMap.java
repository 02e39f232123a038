package com.banking.components;

import android.os.AsyncTask;

import com.banking.utils.BoundedHashMap;

final class ActiveTaskMap extends BoundedHashMap {
    final LoadManager owner;

    ActiveTaskMap(LoadManager owner) {
        this.owner = owner;
    }

    // Cancels the running task before it is dropped from the map
    @Override
    public final void evict(Object object) {
        String string = (String) object;
        object = (AsyncTask) this.get(string);
        ((AsyncTask) object).cancel(true);
        // The task is cancelled first, while get can still find it, then the entry is dropped.
        super.evict(string);
    }
}
