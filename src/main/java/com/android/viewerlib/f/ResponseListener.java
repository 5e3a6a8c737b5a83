/*
 * Receives the parsed JSON reply to a postForm request and hands it to the client's callback along
 * with the caller's id.
 */
package com.android.viewerlib.f;

import com.android.volley.Response;

import org.json.JSONObject;

class ResponseListener implements Response.Listener<JSONObject>{
	final ApiClient apiClient;
	final String id;

	ResponseListener(ApiClient apiClient, String id) {
		this.apiClient = apiClient;
		this.id = id;
	}

	@Override
	public void onResponse(JSONObject response) {
		handleJson(response);
	}

	public void handleJson(JSONObject response) {
		apiClient.callback.onSuccess(response, id);
	}
}
