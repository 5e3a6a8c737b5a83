package com.ralvotor.whitelabel.adapters;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the last response of each home/grid feed request, keyed by its URL, so a home page can
 * still be shown when the network fails. Stored in its own preferences file, so it survives
 * restarts; clearCache empties it when the site or language changes.
 */
public class HomeCache {

    private static HomeCache instance;
    private final SharedPreferences store;

    private HomeCache(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        store = appContext.getSharedPreferences(HomeCache.class.getName(), Context.MODE_PRIVATE);
    }

    public static synchronized HomeCache getInstance(Context context) {
        if (instance == null) {
            instance = new HomeCache(context);
        }
        return instance;
    }

    public void put(String url, String response) {
        store.edit().putString(url, response).apply();
    }

    /**
     * Returns the cached response for url, or null when there is none.
     */
    public String get(String url) {
        return store.getString(url, null);
    }

    public void clearCache() {
        store.edit().clear().apply();
    }
}
