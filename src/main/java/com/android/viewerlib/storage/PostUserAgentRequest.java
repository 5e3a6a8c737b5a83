/*
 * A FormJsonRequest, used by JsonLoader for POSTs, that takes the parameter map and sends a
 * User-Agent header taken from Helper.getUserAgent.
 */
package com.android.viewerlib.storage;

import com.android.viewerlib.f.FormJsonRequest;
import com.android.viewerlib.g.Helper;

import java.util.HashMap;
import java.util.Map;

class PostUserAgentRequest extends FormJsonRequest
{
	final JsonLoader owner;

	PostUserAgentRequest(JsonLoader jsonLoader, int method, String url,
			Map params, com.android.volley.Response.Listener responseListener,
			com.android.volley.Response.ErrorListener errorListener) 
	{
		super(method, url, params, responseListener, errorListener);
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
