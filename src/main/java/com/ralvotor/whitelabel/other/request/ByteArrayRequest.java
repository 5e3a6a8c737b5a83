/*
 * Volley request whose result is the response body bytes, unchanged. getParams supplies the form
 * parameters, parseNetworkResponse pairs the bytes with a cache entry, and deliverResponse hands
 * them to the listener.
 */
package com.ralvotor.whitelabel.other.request;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.Map;

/**
 * Volley request that delivers the raw response body, for file downloads.
 */
public class ByteArrayRequest extends Request<byte[]> implements DownloadCallback {

    private final Response.Listener<byte[]> listener;
    private final Map<String, String> params;

    public ByteArrayRequest(int method, String url, Response.Listener<byte[]> listener,
                            Response.ErrorListener errorListener, Map<String, String> params) {
        super(method, url, errorListener);
        this.listener = listener;
        this.params = params;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Volley encodes this map into the body only for methods that send one, such as POST. With
        // null or an empty map, no body is sent.
        return params;
    }

    @Override
    protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
        // The cache entry comes from the response headers, so how long the bytes stay cached
        // follows the server's caching headers.
        return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(byte[] response) {
        // A null listener is allowed; the bytes are then dropped.
        if (listener != null) {
            listener.onResponse(response);
        }
    }
}
