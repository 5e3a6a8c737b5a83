package com.android.viewerlib.storage;

import com.android.a.a.h;
import com.android.viewerlib.g.Helper;

import java.util.HashMap;
import java.util.Map;

/**
 * GET request that sends the app's User-Agent header on every call.
 */
class GetUserAgentRequest extends h
{
	final JsonLoader owner;

	GetUserAgentRequest(JsonLoader jsonLoader, int method, String url,
			String string, com.android.a.p.b_2 responseListener,
			com.android.a.p.a_2 errorListener) 
	{
		super(method, url, string, responseListener, errorListener);
		owner=jsonLoader;
		
	}
	@Override
	public Map<String, String> b()
	{
		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put("User-Agent", Helper.getUserAgent());
		return headers;
	}
}
