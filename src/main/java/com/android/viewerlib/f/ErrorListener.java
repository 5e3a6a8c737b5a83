/*
 * Forwards a failed GET from fetchJson to the client's callback, passing along the id the request
 * was made with.
 */
package com.android.viewerlib.f;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ErrorListener implements Response.ErrorListener
{
	final ApiClient apiClient;
	final String id;

	ErrorListener(ApiClient apiClient, String id)
	{
		this.apiClient = apiClient;
		this.id = id;
	}

	@Override
	public void onErrorResponse(VolleyError error)
	{
		apiClient.callback.onError(error, id);
	}
}
