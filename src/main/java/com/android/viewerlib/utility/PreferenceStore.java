/*
 * Thin wrapper over a private SharedPreferences file named after the package plus ".viewer.pref",
 * using one shared editor. Every put and remove commits at once, synchronously. Getters fall back
 * to defaults: null for strings, 1 for ints and false for booleans.
 */
package com.android.viewerlib.utility;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {
	Context context;
	SharedPreferences preferences;
	SharedPreferences.Editor editor;
	int mode = Context.MODE_PRIVATE;
	
	public PreferenceStore(Context context) {
		this.context = context;
		String pref = this.context.getPackageName()+".viewer.pref";
		Logger.logDebugTag("viewer pref name", pref);
		preferences = this.context.getSharedPreferences(pref, mode);
		editor = preferences.edit();
	}

	public Boolean contains(String key) {
		return preferences.contains(key);
	}
	
	public  void putInt(String key,int value) {
		// An existing key is removed and committed first, so overwriting a key costs two commits.
		if(contains(key) )
			remove(key);
		editor.putInt(key, value);
		editor.commit();
	}
	
	public void putString(String key,String value) {
		if(contains(key) )
			remove(key);
		editor.putString(key, value);
		editor.commit();
	}
	
	public void putBoolean(String key, boolean value) {
		if(contains(key) )
			remove(key);
		editor.putBoolean(key, value);
		editor.commit();
	}

	public String getString(String key) {
		return preferences.getString(key,null);
	}

    public void remove(String key) {
        editor.remove(key);
        editor.commit();
    }

	public int getInt(String key) {
		// A missing key reads as 1, not 0.
		return preferences.getInt(key, 1);
	}
	
	public Boolean getBoolean(String key) {
		return preferences.getBoolean(key, false);
	}

}
