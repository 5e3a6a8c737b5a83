package com.ralvotor.whitelabel.other.request;

import android.content.Context;

import com.android.viewerlib.f.RequestManager;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

/**
 * One tagged JSON GET. Subclasses get onStart before the request is queued, then onSuccess or
 * onError with the URL that was requested.
 */
public abstract class JsonTask {

    private final Context context;

    public JsonTask(Context context) {
        this.context = context;
    }

    protected abstract void onStart();

    protected abstract void onError(VolleyError error, String url);

    protected abstract void onSuccess(JSONObject json, String url);

    /**
     * Queues the GET under tag; with cache false the response is neither read from nor written
     * to the cache.
     */
    public void start(final String url, boolean cache, String tag) {
        onStart();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        onSuccess(response, url);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        onError(error, url);
                    }
                });
        request.setShouldCache(cache);
        RequestManager.getInstance(context.getApplicationContext()).addToRequestQueue(request, tag);
    }
}
