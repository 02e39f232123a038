/*
 * Wraps one private SharedPreferences file, named by the URL-encoded file name, with string,
 * boolean and int getters and setters that each commit synchronously. Static helpers check whether
 * that file already exists on disk by rebuilding the same encoded name.
 */
package com.banking.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.File;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class Preferences 
{
	private SharedPreferences prefs;
	
	public Preferences(String prefFileName)
	{
		// The name is URL-encoded here, so prefsExist must encode the same way to find the file;
		// for example "a b" becomes "a+b".
		prefs = AppUtils.getContext().getSharedPreferences(AppUtils.urlEncode(prefFileName), Context.MODE_PRIVATE);
	}
	
	/** Write a collection of key-value pairs to the pref file
	 * @param map of values
	 */
	@SuppressWarnings("rawtypes")
	public synchronized final void saveAll(Map map)
	{
		SharedPreferences.Editor editor = prefs.edit();
		Set keySet = map.keySet();
		Iterator keyIter = keySet.iterator();
		while(keyIter.hasNext())
		{
			String key = (String)keyIter.next();
			// Every key and value is cast to String, so a map holding any other type throws
			// ClassCastException before commit, and the entries put so far are never saved.
			editor.putString(key, (String)map.get(key));
		}
		
		editor.commit();
	}
	
	public final String readString(String key)
	{		
		// Returns null when the key is absent.
		return prefs.getString(key, null);	
	}
	
	public final void writeString(String key, String value)
	{
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key,value);
		editor.commit();
	}
	
	public final boolean getBoolean(String key)
	{		
		// A missing key reads as true, not false.
		return prefs.getBoolean(key, true);	
	}
	
	public final void writeBoolean(String key, boolean value)
	{
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(key,value);
		editor.commit();
	}
	
	public final int readInt(String key, int default_val)
	{
	    return prefs.getInt(key, default_val);
	}

	public final void writeInt(String key, int value)
	{
	    SharedPreferences.Editor editor = prefs.edit();
	    editor.putInt(key,value);
	    editor.commit();
	}
	
	public final boolean hasKey(String key)
	{
		return prefs.contains(key);
	}
	
	public synchronized final void clearAll()
	{
		SharedPreferences.Editor editor = prefs.edit();
		editor.clear();
		editor.commit();
	}

	/**
	 * Adds a SharedPreferences.OnSharedPreferenceChangeListener
	 * 
	 * @param autoLoginListener
	 */
	public final void registerListener(SharedPreferences.OnSharedPreferenceChangeListener autoLoginListener)
	{
		prefs.registerOnSharedPreferenceChangeListener(autoLoginListener);
	}
	
	/**
	 * Removes a registered SharedPreferences.OnSharedPreferenceChangeListener
	 * 
	 * @param autoLoginListener
	 */
	public final void unregisterListener(SharedPreferences.OnSharedPreferenceChangeListener autoLoginListener)
	{
		prefs.unregisterOnSharedPreferenceChangeListener(autoLoginListener);
	}
	
	/** determin if perfs file exists
	 * @param prefFileName : name of sharedpref file
	 */
	public static boolean prefsExist(String prefFileName)
	{
		if(TextUtils.isEmpty(prefFileName) == true)
		{
			return false;
		}
		
		// The shared_prefs directory is taken as a sibling of the files directory under the app's
		// data directory.
		String sharedPrefsDir = AppUtils.getContext().getFilesDir().getParentFile().getPath() + "/shared_prefs/";	
		boolean file_exists = sharedPrefsFileExists(sharedPrefsDir, AppUtils.urlEncode(prefFileName));
		
		return file_exists;
	}
	
	/** Check to see if prefs file exists
	 * @param shared_prefs_pth
	 * @param shared_prefs_file_nm
	 */
	public static boolean sharedPrefsFileExists(String shared_prefs_pth, String shared_prefs_file_nm)
	{
		// SharedPreferences stores each file as <name>.xml, so the suffix must be added here.
		String pth = shared_prefs_pth + shared_prefs_file_nm + ".xml";
		File file = new File(pth);
		return file.exists();
	}
}
