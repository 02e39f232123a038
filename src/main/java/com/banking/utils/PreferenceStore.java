package com.banking.utils;

import android.content.SharedPreferences;

import com.ifs.banking.fiid5399.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Stages and stores preferences in the RegDD, secured and unsecured preference files.
 * Default preferences are handled by PrefsHelper.
 */
public final class PreferenceStore {

	  private static Preferences regDDPrefs;
  
      private static Preferences securedPrefs;
      
	  private static Preferences unsecuredPrefs;
     
	  private static Map unsecuredValues = new HashMap();
      
      private static Map securedValues = new HashMap();
      
      private static Map regDDValues = new HashMap();
      
      public static boolean initialized = false;

      /**
       * Must run before getValue, flushPreferences or the listener methods, because the three
       * Preferences fields stay null until then.
       */
      public static void init() {
            regDDPrefs = new Preferences("regDDPreferenceFile");
            securedPrefs = new Preferences("securedPreferenceFile");
            unsecuredPrefs = new Preferences("unSecuredPreferenceFile");
      }
      
      /**
       * Stale once more than stale_config_duration milliseconds have passed since lastTimeStamp.
       * With no stored timestamp the previous value reads as 0, so the config counts as stale.
       * Long.parseLong throws if the resource is not a plain integer.
       */
      public static boolean isConfigStale() {
        // check the previous timestamp.
        final long previous = PrefsHelper.getLong("lastTimeStamp");
        // get present timestamp
        final long nowMillis = System.currentTimeMillis();
        // if greater than the configured duration, it's stale.
        return (nowMillis - previous) > Long.parseLong(AppUtils.getStringForId(R.string.stale_config_duration));
      }
      
      /**
       * Writes the timestamp that isConfigStale and hasConfigTimestamp read.
       */
      public static void markConfigUpdated() {
        final long nowMillis = System.currentTimeMillis();
        PrefsHelper.putLong("lastTimeStamp", nowMillis);
        PrefsHelper.putBoolean("unsecureConfigStatus", true);
      }
      
      /**
       * Return true if a timestamp has been already saved
       * @return true if timestamp exists, false otherwise
       */
      public static boolean hasConfigTimestamp() {
        // 0 is PrefsHelper's default for a missing long, so a stored 0 also reads as absent.
        return PrefsHelper.getLong("lastTimeStamp") != 0;
      }

      
      /**
       * Stage a value in memory for the given prefs file
       */
      public static void stagePreference(String key, String value, String aPrefsFile){
            // File names match case-insensitively, and an unknown name is dropped without error. A
            // repeated key replaces the earlier staged value. Staged values stay out of getValue
            // until flushed.
            if(aPrefsFile.equalsIgnoreCase("unSecuredPreferenceFile")){
                  unsecuredValues.put(key, value);
            }else if (aPrefsFile.equalsIgnoreCase("securedPreferenceFile")){
                  securedValues.put(key, value);
            }else if(aPrefsFile.equalsIgnoreCase("regDDPreferenceFile")){
                  regDDValues.put(key, value);
            }
      }
      
      /**
       * Get the preference for a key. If it is not found in the local shared prefs file, it will use the string resource
       * @param aKey
       * @return
       */
      public static String getStringOrResource(int anAlternateKey, String aKey) {
            String vValue = getValue(aKey);
            
            if(vValue == null){
                  vValue = AppUtils.getStringForId(anAlternateKey);
            }
            return vValue;
      }

      
      /**
       * Get the preference for a key. Looks in the secured prefs first, then the unsecured ones and then RegDD.
       * @param aKey
       * @return
       */
      public static String getValue(String aKey) {
            String vValue = null;
            // When a key exists in several files, secured wins over unsecured, which wins over
            // RegDD. The key is trimmed, so " id " and "id" read alike; a null key throws.
            vValue = securedPrefs.readString(aKey.trim());
            if(vValue == null){
                  vValue = unsecuredPrefs.readString(aKey.trim());
            }
            if(vValue == null){
                  vValue = regDDPrefs.readString(aKey.trim());
            }
            return vValue;
      }
      
      
      /**
       * Replaces the whole file with the staged map, so every stored key that was not staged is
       * removed. An unrecognised name discards all three staged maps without writing anything.
       */
      public static synchronized void flushPreferences(String aPrefsFile){
            if(aPrefsFile.equalsIgnoreCase("unSecuredPreferenceFile")){
                  unsecuredPrefs.clearAll();
                  unsecuredPrefs.saveAll(unsecuredValues);
                  unsecuredValues.clear();
            } else if (aPrefsFile.equalsIgnoreCase("securedPreferenceFile")){
                  securedPrefs.clearAll();
                  securedPrefs.saveAll(securedValues);
                  securedValues.clear();
            } else if (aPrefsFile.equalsIgnoreCase("regDDPreferenceFile")){
                  regDDPrefs.clearAll();
                  regDDPrefs.saveAll(regDDValues);
                  regDDValues.clear();
            }else{
                  unsecuredValues.clear();
                  securedValues.clear();
                  regDDValues.clear();
            }
      }

      

      /**
       * Sets the given listener
       * @param listener
       */
      public static void registerListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        // Only changes to the unsecured file reach the listener.
        unsecuredPrefs.registerListener(listener);
      }
      
      public static void unregisterListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        unsecuredPrefs.unregisterListener(listener);
      }
}
