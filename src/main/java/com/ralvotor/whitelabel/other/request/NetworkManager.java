package com.ralvotor.whitelabel.other.request;

import android.content.Context;

import com.android.viewerlib.f.RequestManager;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

/**
 * App-wide JSON GET requests over Volley. All requests go through the one shared queue of
 * RequestManager; each is tagged with its URL so it can be cancelled by URL.
 */
public class NetworkManager {

    private static NetworkManager instance;
    private final Context appContext;
    private String url;

    private NetworkManager(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized NetworkManager getInstance(Context context) {
        if (instance == null) {
            instance = new NetworkManager(context);
        }
        return instance;
    }

    private RequestQueue queue() {
        return RequestManager.getInstance(appContext).getRequestQueue();
    }

    /**
     * Remembers the URL of the request about to be made.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * GETs url and hands the parsed JSON object to listener, or the failure to errorListener.
     * A cached response is served while it is fresh.
     */
    public void requestJson(String url, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null, listener, errorListener);
        RequestManager.getInstance(appContext).addToRequestQueue(request, url);
    }

    /**
     * Drops the cached response of a GET of url, so the next request goes to the network.
     */
    public void invalidateCache(String url) {
        queue().getCache().remove(Request.Method.GET + ":" + url);
    }

    /**
     * Cancels the requests still pending for url.
     */
    public void cancelRequests(String url) {
        queue().cancelAll(url);
    }
}
