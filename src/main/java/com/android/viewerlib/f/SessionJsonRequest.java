/*
 * GET request for a JSON object whose headers carry the stored session token and the app's
 * User-Agent value.
 */
package com.android.viewerlib.f;

import com.android.viewerlib.g.Helper;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class SessionJsonRequest  extends JsonObjectRequest
{
	final ApiClient apiClient;

	SessionJsonRequest(ApiClient apiClient,int method, String url, String  requestBody, Response.Listener<JSONObject> listener,Response.ErrorListener errorListener)
	{
		super(method, url, requestBody, listener, errorListener);
		this.apiClient=apiClient;
	}

	@Override
	public Map<String, String> getHeaders()
	{
		// Rebuilt each time Volley asks, so the token used is the one stored when the request is
		// sent; with no token, the session-key header is left out.
		Map<String, String> headers = new HashMap<String, String>();
		String sessionKey= Helper.getPrefToken(apiClient.context);
		if (sessionKey !=null ) {
			headers.put("session-key", sessionKey);
		}

		headers.put("User-Agent", Helper.getUserAgent());
		return headers;
	}
}
