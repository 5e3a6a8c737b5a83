/*
 * Callback contract through which callers hear that API requests have started, succeeded or
 * failed.
 */
package com.android.viewerlib.f;

import com.android.volley.VolleyError;

import org.json.JSONObject;

public interface ApiCallback
{
	public void onRequestStart();

	public void onSuccess(JSONObject response, String id);

	public void onError(VolleyError error, String id);

}
