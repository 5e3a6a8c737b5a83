/*
 * Fetches breaking news for the selected language, or for the package name when no language is
 * set, and includes the last push send time in the request. A successful response is saved where
 * BreakingNewsSection reads its cache, and the response time is stamped in the "AppConfig"
 * preferences. The constructor starts the request at once, and results arrive only through the
 * callback.
 */
package com.ralvotor.whitelabel.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.ralvotor.whitelabel.FeedActivities.ChooseLanguage;
import com.ralvotor.whitelabel.awsPush.PushListenerService;
import com.ralvotor.whitelabel.other.request.NetworkManager;
import com.ralvotor.whitelabel.other.share.Helper;

import org.json.JSONObject;

@SuppressWarnings("ALL")
public class BreakingNewsLoader {
    private SharedPreferences prefs;
    private String breakingNewsJson = "";
    private Context context;

    public BreakingNewsLoader(Context context, final BreakingNewsCallback callback) {
        this.context = context;
        if (prefs == null)
            prefs = context.getSharedPreferences("AppConfig", Context.MODE_PRIVATE);
        load(callback);
    }

    /**
     * The returned breakingNewsJson is the value from before this request completes, which is
     * empty on a new loader. The data itself comes through the callback. Errors and responses
     * whose status is not true are dropped, so the callback is not called for them.
     */
    public String load(final BreakingNewsCallback callback) {
        String language = "";
        try {
            language = Helper.getPrefString(context, ChooseLanguage.class.getName(), "SELECTED_LANGUAGE_KEY");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (language == null || TextUtils.isEmpty(language))
            language = context.getPackageName();

        String sentOn = Helper.getPrefString(context, PushListenerService.class.getName(), "breaking_sent_on");
        // Example: language "en" and sentOn "123" produce breakingNewsUrl + "en/123". The base
        // comes from the last parsed config.
        String url = AppConfig.breakingNewsUrl + language + "/" + sentOn;
        NetworkManager.getInstance(context).invalidateCache(url);
        NetworkManager.getInstance(context).requestJson(url, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response != null) {
                        if (response.optBoolean("status")) {
                            breakingNewsJson = String.valueOf(response);
                            // Saved under BreakingNewsSection's key, so that section shows it next
                            // time instead of fetching.
                            Helper.putStringPref(context, BreakingNewsSection.class.getSimpleName(), "BREAKING_NEWS_SAVED_DATA", String.valueOf(response));
                            prefs.edit().putLong("BREAKING_NEWS_RESPONSE_TIME", System.currentTimeMillis()).commit();

                            callback.onLoaded(breakingNewsJson);
                        }
                    }
                } catch (Exception ignored) {

                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        return breakingNewsJson;
    }


    public interface BreakingNewsCallback {
        void onLoaded(String data);
    }
}
