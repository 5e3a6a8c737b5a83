package com.ralvotor.whitelabel.other.share;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Named key/value store backed by the SharedPreferences file of the same name, so code that reads
 * the file directly sees the same values. Writes collect in one editor until commit or apply.
 */
public class ConfigStore {

    private final SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    private ConfigStore(Context context, String name) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static ConfigStore open(Context context, String name) {
        return new ConfigStore(context, name);
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        if (editor == null) {
            editor = prefs.edit();
        }
        editor.putString(key, value);
    }

    public boolean commit() {
        if (editor == null) {
            return true;
        }
        boolean saved = editor.commit();
        editor = null;
        return saved;
    }

    public void apply() {
        if (editor != null) {
            editor.apply();
            editor = null;
        }
    }
}
