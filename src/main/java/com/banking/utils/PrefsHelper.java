package com.banking.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Wrapper around the default shared preferences.
 * 
 */
public final class PrefsHelper {
	private static SharedPreferences prefs;
    
    /**
     * Initialize the singleton object
     */
    public static void init(){
        // Must run before any other method, since prefs is null until then.
        prefs = PreferenceManager.getDefaultSharedPreferences(AppUtils.getContext());
    }
    
    /**
     * get a string preference by key
     * @param key - the key for the preference
     * @return the value for the preference with the given key
     */
    public static String getString(String key){
    	// no default value
        return prefs.getString(key, null);
    }
    
    /**
     * save a string preference to the persisting store
     * @param key - the key for the preference
     * @param value - the value for the preference
     */
    public static void putString(String key, String value){
    	SharedPreferences.Editor spe = prefs.edit();
    	spe.putString(key, value);
    	// commit writes synchronously and blocks the caller, so each put is a separate disk write.
    	spe.commit();
    }
    
    /**
     * Saves an int preference with the given key and value
     * @param key - the key for the preference
     * @param value - the value for the preference
     */
    public static void putInt(String key, int value) {
    	SharedPreferences.Editor spe = prefs.edit();
    	spe.putInt(key, value);
    	spe.commit();
    }
    
    /**
     * gets an int preference with the given key
     * @param key - the key for the preference
     * @return the value for the preference
     */
    public static int getInt(String key){
    	// A missing key reads as 0, so an absent int cannot be told apart from a stored 0.
    	return prefs.getInt(key, 0);
    }
    
    /**
     * Saves an long preference with the given key and value
     * @param key - the key for the preference
     * @param value - the value for the preference
     */
    public static void putLong(String key, long value) {
    	SharedPreferences.Editor spe = prefs.edit();
    	spe.putLong(key, value);
    	spe.commit();
    }
    
    /**
     * gets an long preference with the given key
     * @param key - the key for the preference
     * @return the value for the preference
     */
    public static long getLong(String key){
    	// A missing key reads as 0, so an absent long cannot be told apart from a stored 0.
    	return prefs.getLong(key, 0);
    }
    
    /**
     * get a boolean preference with the given key
     * @param key - the key for the preference
     * @return the value for the preference
     */
    public static boolean getBoolean(String key){
    	// A missing key reads as false.
    	return prefs.getBoolean(key, false);
    }
    
    /**
     * Clears the default preferences except the given keys and those that outlive a session: the
     * saved user id and its switch, the config stamp and the stored consumer secret.
     */
    public static void clearAndKeepMultiple(String... keep){
        java.util.List<String> kept = new java.util.ArrayList<String>(java.util.Arrays.asList(keep));
        kept.addAll(java.util.Arrays.asList("username", "save", "lastTimeStamp", "unsecureConfigStatus", "consumer_secret"));
        SharedPreferences.Editor spe = prefs.edit();
        for (String key : prefs.getAll().keySet()) {
            if (!kept.contains(key)) {
                spe.remove(key);
            }
        }
        spe.commit();
    }

    public static void putBoolean(String key, boolean value){
    	SharedPreferences.Editor spe = prefs.edit();
    	spe.putBoolean(key, value);
    	spe.commit();
    }
}
