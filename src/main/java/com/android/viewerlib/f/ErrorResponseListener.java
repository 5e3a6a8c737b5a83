/*
 * Forwards a failed form POST from postForm to the client's callback, together with the id the
 * caller gave that request.
 */
package com.android.viewerlib.f;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ErrorResponseListener  implements Response.ErrorListener {
	final ApiClient apiClient;
	final String id;

	ErrorResponseListener(ApiClient apiClient, String id) {
		this.apiClient = apiClient;
		this.id = id;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		apiClient.callback.onError(error, id);
	}
}
