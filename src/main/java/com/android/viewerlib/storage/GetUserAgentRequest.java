/*
 * A Volley JSON request, used by JsonLoader for GETs, that sends a User-Agent header taken from
 * Helper.getUserAgent.
 */
package com.android.viewerlib.storage;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.viewerlib.g.Helper;

import java.util.HashMap;
import java.util.Map;

class GetUserAgentRequest extends JsonObjectRequest
{
	final JsonLoader owner;

	GetUserAgentRequest(JsonLoader jsonLoader, int method, String url,
			String string, com.android.volley.Response.Listener responseListener,
			com.android.volley.Response.ErrorListener errorListener) 
	{
		super(method, url, string, responseListener, errorListener);
		owner=jsonLoader;
		
	}
	/**
	 * A new map is built on each call and holds only User-Agent. The base class's headers are
	 * replaced, not extended.
	 */
	@Override
	public Map<String, String> getHeaders()
	{
		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put("User-Agent", Helper.getUserAgent());
		return headers;
	}
}
