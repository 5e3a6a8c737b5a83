package com.android.viewerlib.f;

import com.android.volley.VolleyError;

import org.json.JSONObject;

public interface ApiCallback
{
	public void onStart2();

	public void onSuccess(JSONObject response, String id);

	public void onError(VolleyError error, String id);

}
