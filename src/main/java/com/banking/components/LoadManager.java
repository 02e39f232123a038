/*
 * Base for loaders that fetch containers in FetchTasks. Each instance keeps a map of running tasks
 * keyed by string and a map of loaded results, and all instances share one soft-reference map.
 * Subclasses build the result in fetchData and receive outcomes through the three callbacks. Each
 * new instance registers itself with SessionState.
 */
package com.banking.components;

import android.os.AsyncTask;

import com.banking.cache.SessionState;
import com.banking.listener.TextActionCallback;
import com.banking.model.datacontainer.BaseContainer;
import com.banking.model.parser.XmlResponseHandler;
import com.banking.utils.AppUtils;

import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public abstract class LoadManager {
    /**
     * Access-ordered LRU map; past 40 entries its eldest value moves into softCache.
     */
    protected final Map cache;
    /**
     * Synchronized wrapper around an ActiveTaskMap, whose evict cancels a task before dropping it;
     * compound operations still lock on the map.
     */
    protected final Map activeTasks;
    // Holds entries evicted from the LRU cache as soft references
    protected static final ConcurrentHashMap softCache;
    protected TextActionCallback listener;

    public final void setListener(TextActionCallback callback) {
        this.listener = callback;
    }

    public LoadManager() {
        this.activeTasks = Collections.synchronizedMap(new ActiveTaskMap(this));
        this.cache = new SoftEvictingLruMap(this);
        SessionState.getInstance().addComponent(this);
    }

    public void clearCaches() {
        this.cache.clear();
        // softCache is static, so this also clears entries held for every other loader.
        softCache.clear();
    }

    public final synchronized void cancelAll() {
        Map map = this.activeTasks;
        synchronized (map) {
            Set keySet = this.activeTasks.keySet();
            Iterator iterator = keySet.iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                }
                String string = (String) iterator.next();
                AppUtils.logError("CancelAllTask", "cancelingTask:" + string);
                AsyncTask task = (AsyncTask) this.activeTasks.get(string);
                // cancel(true) may interrupt a running fetch; the map is cleared only after the
                // loop, so the iterator is not disturbed.
                task.cancel(true);
            }
            this.activeTasks.clear();
        }
    }

    protected abstract void onTaskLoaded(String string, BaseContainer baseContainer);

    protected abstract void onTaskFailed(String string);

    protected abstract void onTaskCancelled(String string);

    /**
     * Runs on the FetchTask's background thread with the parsed response, and its return value
     * becomes the task result.
     */
    protected abstract BaseContainer fetchData(String string, XmlResponseHandler xmlResponseHandler);

    static {
        softCache = new ConcurrentHashMap(20);
    }
}
