package com.banking.cache;

import android.app.Activity;
import android.os.Message;

import com.banking.components.LoadManager;
import com.banking.listener.IntentReceiver;
import com.banking.listener.MessageReceiver;
import com.banking.listener.SaveCallback;
import com.banking.model.datacontainer.AccountInfo;
import com.banking.model.datacontainer.AppSession;
import com.banking.model.datacontainer.Batch;
import com.banking.model.datacontainer.BaseContainer;
import com.banking.model.datacontainer.Measurement;
import com.banking.model.datacontainer.account.Account;
import com.banking.model.request2.TaskBase;
import com.banking.utils.AppUtils;
import com.banking.utils.PrefsHelper;
import com.banking.utils.Preferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Class for caching values for the current session
 */
public final class SessionState
{
    /**
     * Created on the first getInstance call and kept for the life of the process; reset() clears
     * fields but keeps this same instance.
     */
    private static SessionState instance = null;

    private int state;

    private String baseUrl = null;

    private String deviceId = null;

    private SaveCallback activeSession;

    private List entries;

    private int count = 0;

    private String token;

    private MessageReceiver listener;

    /**
     * True if the user is logged in
     */
    private boolean loggedIn;

    /**
     * getDataMap hands out this live map, so callers share it; reset clears it in place rather
     * than replacing it.
     */
    private HashMap<String, String> dataMap = new HashMap<String, String>();

    private Map pendingData = new HashMap();

    /**
     * Set to 0 when logged in, otherwise -1
     */
    private int loginState = -1;

    /* Shared preferences object */
    private Preferences storage = null;

    private String storagePath = null;

    private Account userProfile;

    private List<LoadManager> componentList = new ArrayList<LoadManager>();

    /**
     * Network event listeners by key
     */
    private Map networkListeners = new HashMap();

    /**
     * Keep track of objects so they can be retrieved by value object type
     */
    private Map objectCache = new HashMap();

    /**
     * Cached responses by key
     */
    private Map responseCache = new HashMap();

    private Map requestParams = new HashMap();

    private String sessionId;

    private Activity activity;

    private IntentReceiver messageSender;

    private List pendingList;

    /**
     * Both queues are handed out live by their getters; reset clears them in place, so anyone
     * holding a reference sees them emptied.
     */
    private ConcurrentLinkedQueue incomingMessages = new ConcurrentLinkedQueue();
    private ConcurrentLinkedQueue outgoingMessages = new ConcurrentLinkedQueue();

    /**
     * True if check imaging is supported
     */
    private boolean checkImageSupported;

    /**
     * Classes whose cached objects survive a reset
     */
    private String[] preservedClasses = new String[2];

    /**
     * The names match the keys putObject builds from getClass().getName(), so only objects of
     * exactly these classes survive reset; a subclass is keyed by its own name and is dropped.
     */
    private SessionState()
    {
        preservedClasses[0] = Batch.class.getName();
        preservedClasses[1] = Measurement.class.getName();
    }

    /**
     * Set where preferences are stored
     *
     * @param prefsFile
     */
    public void setStoragePath(String prefsFile)
    {
        storagePath = prefsFile;
    }

    /**
     * Retrieve cached data
     *
     * @param key the key
     * @return the cached value
     */
    public AccountInfo getCachedResponse(int key)
    {
        AccountInfo a;
        // Reads and writes of responseCache both lock the map itself. The int key is boxed to
        // Integer, and a missing key returns null.
        synchronized(responseCache)
        {
            a = ((AccountInfo)responseCache.get(key));
        }
        return a;
    }

    /**
     * Cache values for future use
     *
     * @param key   the key
     * @param value the value
     */
    public void putCachedResponse(int key, AccountInfo value)
    {
        synchronized(responseCache)
        {
            responseCache.put(key, value);
        }
    }

    /**
     * Get the list of entries
     */
    public List getEntries()
    {
        return entries;
    }

    /**
     * Set the list of entries.
     *
     * @param entries list of entries
     */
    public void setEntries(List entries)
    {
        this.entries = entries;
    }

    /**
     * Get the one and only instance of this class
     *
     * @return the single instance
     */
    public static SessionState getInstance()
    {
        // Every later call returns the same object, including after reset().
        if(instance == null)
        {
            instance = new SessionState();
        }
        return instance;
    }

    /**
     * Get the current state of the application
     *
     * @return the state
     */
    public int getState()
    {
        return state;
    }

    /**
     * Set the state of the application
     *
     * @param newState
     */
    public void setState(int newState)
    {
        this.state = newState;
    }

    public String getBaseUrl()
    {
        return baseUrl;
    }

    public void setBaseUrl(String url)
    {
        this.baseUrl = url;
    }

    /**
     * Put object in cache
     *
     * @param object the object
     */
    public void putObject(BaseContainer object)
    {
        // Keyed by the object's runtime class name, so at most one object per concrete class is
        // held. A second put of that class replaces the first, and a null object throws
        // NullPointerException.
        objectCache.put(object.getClass().getName(), object);
    }

    /**
     * Retrieve the object
     *
     * @param key
     * @return
     */
    public BaseContainer getObject(String key)
    {
        // The key must be a fully qualified class name as produced by getClass().getName();
        // returns null when nothing is stored under it.
        BaseContainer object = (BaseContainer)objectCache.get(key);
        return object;
    }

    /**
     * Remove the object
     *
     * @param key
     */
    public void removeObject(String key)
    {
        objectCache.remove(key);
    }

    /**
     * Reset the cache
     */
    public void reset()
    {
        // reset sets state to -1 and drops most session data. It leaves loggedIn, loginState,
        // userProfile, activity, messageSender, pendingList, storagePath and the component list
        // entries as they are.
        this.baseUrl = null;
        this.deviceId = null;
        this.activeSession = null;
        this.entries = null;
        this.count = 0;
        this.token = null;
        this.listener = null;
        this.state = -1;
        this.checkImageSupported = false;
        this.storage = null;
        incomingMessages.clear();
        outgoingMessages.clear();
        if(dataMap != null)
            dataMap.clear();
        if(networkListeners != null)
            networkListeners.clear();
        if(responseCache != null)
        {
            synchronized(responseCache)
            {
                responseCache.clear();
            }
        }
        if(componentList != null)
        {
            // Components are cancelled and detached but stay in componentList, so the next reset
            // releases them again.
            releaseComponents();
        }
        if(requestParams != null)
        {
            requestParams.clear();
        }
        if(objectCache != null)
        {
            // Copies only the preserved classes into a fresh map and swaps it in; cached objects
            // of every other class are discarded.
            Map preserve = new HashMap();
            for(int i = 0; i < preservedClasses.length; i++)
            {
                if(objectCache.containsKey(preservedClasses[i]))
                    preserve.put(preservedClasses[i], objectCache.get(preservedClasses[i]));
            }
            objectCache.clear();
            objectCache = preserve;
        }
        // Written to shared preferences, so the cleared flag persists across app restarts.
        PrefsHelper.putBoolean("hasActivePR", false);
        this.sessionId = null;
    }

    /**
     * Add value object
     *
     * @param request
     * @param key
     */

    public void putRequest(TaskBase request, long key)
    {
        // Keys are boxed as Long; a second put with the same key replaces the earlier request.
        requestParams.put(key, request);
    }

    /**
     * Get cached request
     *
     * @param key
     * @return
     */
    public TaskBase getRequest(long key)
    {
        return (TaskBase)requestParams.get(key);
    }

    public void addNetworkListener(long key, MessageReceiver listener)
    {
        // A key of -1 is never stored. Any other key replaces an earlier listener registered under
        // the same key.
        if(key != -1)
        {
            AppUtils.logError("Setting listener for ", "    " + key + "      " + listener);
            networkListeners.put(key, listener);
        }
    }

    public void setStateListener(long key, MessageReceiver listener) { addNetworkListener(key, listener); }

    public boolean hasNetworkListener(long key)
    {
        return networkListeners.containsKey(key);
    }

    public MessageReceiver getNetworkListener(long key)
    {
        return (MessageReceiver)networkListeners.get(key);
    }

    public void removeNetworkListener(long key)
    {
        if(networkListeners != null)
        {
            // Logs only when a listener was actually registered under the key.
            MessageReceiver listener = (MessageReceiver)networkListeners.remove(key);
            if(listener != null)
            {
                AppUtils.logError("Removing NetworkEventListener", "" + listener);
            }
        }
    }

    public SaveCallback getActiveSession()
    {
        return activeSession;
    }

    /**
     * @param session
     */
    public void setActiveSession(SaveCallback session)
    {
        this.activeSession = session;
    }

    /**
     * True only when an AppSession exists with a non-null user id and its token equals "true",
     * ignoring case; otherwise false.
     */
    public static boolean isConfigFlagSet()
    {
        AppSession s = AppSession.getInstance();
        if(s != null && s.getToken() != null && s.getUserId() != null)
        {
            if(s.getToken().equalsIgnoreCase("true"))
                return true;
        }
        return false;
    }

    /**
     * Put all key/value pairs in the hash map
     * 
     */
    public void putAllData(Map newData)
    {
        dataMap.putAll(newData);
    }

    /**
     * Get the data map
     *
     * @return
     */
    public HashMap getDataMap()
    {
        return dataMap;
    }

    /**
     * Set whether the user is logged in
     *
     * @param loggedIn
     */
    public void setLoggedIn(boolean loggedIn)
    {
        this.loggedIn = loggedIn;

        //store the login status in shared preferences
        PrefsHelper.putBoolean("LOGIN_STATUS", loggedIn);

        // loginState mirrors the flag, 0 when logged in and -1 otherwise, and isLoginStateUnset
        // reads it. The flag is also persisted under LOGIN_STATUS.
        if(loggedIn)
            getInstance().loginState = 0;
        else
            getInstance().loginState = -1;
    }

    /**
     * Returns true if the user is logged in
     *
     * @return
     */
    public boolean isLoggedIn()
    {
        return loggedIn;
    }

    public Account getUserProfile()
    {
        return userProfile;
    }

    public void setUserProfile(Account userProfile)
    {
        this.userProfile = userProfile;
    }

    public void addComponent(LoadManager component)
    {
        if(component != null && componentList != null)
        {
            // Null components and components already present (by equals) are ignored, so each is
            // released once per releaseComponents call.
            if(componentList.contains(component) == false)
            {
                componentList.add(component);
            }
        }
    }

    /**
     * Cancel all network requests and remove listeners
     */
    public void releaseComponents()
    {
        if(componentList != null)
        {
            Iterator<LoadManager> items = componentList.iterator();
            while(items.hasNext())
            {
                // Caches are cleared and requests cancelled before the listener is removed.
                LoadManager component = (LoadManager)items.next();
                component.clearCaches();
                component.cancelAll();
                component.setListener(null);
            }
        }
    }

    /**
     * Check if keys should be cleared
     *
     * @return
     */
    public boolean isClearKeysEnabled()
    {
        // When the preferences file does not exist this reports true, and setClearKeysEnabled
        // writes nothing, so true stays the answer until the file exists.
        if(Preferences.prefsExist(storagePath))
        {
            Preferences pref = new Preferences(storagePath);
            return pref.getBoolean("clearKeys");
        }
        return true;
    }

    /**
     * Set whether keys should be cleared
     */
    public void setClearKeysEnabled(boolean clearKeys)
    {
        if(Preferences.prefsExist(storagePath))
        {
            Preferences pref = new Preferences(storagePath);
            pref.writeBoolean("clearKeys", clearKeys);
        }
    }

    /**
     * Get the preferences for this environment
     */
    public Preferences getStorage()
    {
        // Opened lazily and then reused; stays null while the preferences file is missing. reset
        // sets it back to null, so the next call reopens it.
        if(storage == null && Preferences.prefsExist(storagePath))
        {
            storage = new Preferences(storagePath);
        }
        return storage;
    }

    /**
     * Get the session id
     *
     * @return the session id
     */
    public String getSessionId()
    {
        return sessionId;
    }

    /**
     * set the session id
     *
     * @param token the session id
     */
    public void setSessionId(String token)
    {
        this.sessionId = token;
    }

    public Activity getActivity()
    {
        return activity;
    }

    /**
     *
     * @param activity
     */
    public void setActivity(Activity activity)
    {
        this.activity = activity;
    }


    public IntentReceiver getMessageSender()
    {
        return messageSender;
    }

    public void setMessageSender(IntentReceiver sender)
    {
        this.messageSender = sender;
    }

    public boolean isLoginStateUnset()
    {
        return loginState == -1;
    }

    /**
     * Get the current object count
     *
     * @return
     */
    public int getCount()
    {
        return count;
    }

    /**
     * set the current object count
     */
    public void setCount(int count)
    {
        this.count = count;
    }

    /**
     * Get the device id
     *
     * @return
     */
    public String getDeviceId()
    {
        return deviceId;
    }

    /**
     * Set the device id
     *
     * @param deviceId
     */
    public void setDeviceId(String deviceId)
    {
        this.deviceId = deviceId;
    }

    public List getPendingList()
    {
        return pendingList;
    }

    public void setPendingList(List pendingRequests)
    {
        this.pendingList = pendingRequests;
    }

    /**
     * Get the listener
     *
     * @return
     */
    public MessageReceiver getListener()
    {
        return listener;
    }

    /**
     * Set the listener
     */
    public void setListener(MessageReceiver listener)
    {
        this.listener = listener;
    }

    /**
     * Add a message to the incoming queue
     *
     * @param msg
     */
    public void addIncomingMessage(Message msg)
    {
        incomingMessages.add(msg);
    }

    public ConcurrentLinkedQueue getIncomingMessages()
    {
        return incomingMessages;
    }

    /**
     * Add a message to the outgoing queue
     *
     * @param msg
     */
    public void addOutgoingMessage(Message msg)
    {
        outgoingMessages.add(msg);
    }

    public ConcurrentLinkedQueue getOutgoingMessages()
    {
        return outgoingMessages;
    }

    /**
     * Get whether check imaging is supported
     *
     * @return true if it is
     */
    public boolean isCheckImageSupported2()
    {
        AppUtils.logError("CheckDebug:", "----isCheckImageSupported()" + checkImageSupported);
        return this.checkImageSupported;
    }

    /**
     * Re-evaluate whether check imaging is supported
     *
     */
    public void resetCheckImageSupported2()
    {
        AppUtils.logError("CheckDebug:", "----1::resetCheckImageSupported()" + checkImageSupported);
        // Recomputed from AppUtils on each call; the value is kept until the next call, or until
        // reset sets it to false.
        this.checkImageSupported = AppUtils.isCheckImagingSupported();
        AppUtils.logError("CheckDebug:", "----2::resetCheckImageSupported()" + checkImageSupported);
    }
}
