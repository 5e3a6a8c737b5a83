/*
 * Volley success callback for JsonLoader's GET requests. It logs the response and forwards it with
 * the request tag to the loader's ApiCallback.onSuccess.
 */
package com.android.viewerlib.storage;

import com.android.viewerlib.utility.Logger;

import org.json.JSONObject;

class GetResponseListener implements com.android.volley.Response.Listener 
{

	final JsonLoader parent;
	final String tag;
	GetResponseListener(JsonLoader jsonLoader, String tag)
	{
		this.parent=jsonLoader;
		this.tag=tag;

	}

	/**
	 * The raw Listener type delivers an Object, and the cast relies on JsonObjectRequest
	 * delivering a JSONObject.
	 */
	@Override
	public void onResponse(Object response)
	{
		onResponse((JSONObject) response);
	}

	public void onResponse(JSONObject response)
	{
		Logger.logDebugTag(tag," volley response Response.Listener >>"+response);
		parent.callback.onSuccess(response,tag);
	}
}
