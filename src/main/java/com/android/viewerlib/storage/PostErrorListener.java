/*
 * Volley error callback for JsonLoader's POST requests. It passes the error and the request tag
 * straight to the loader's ApiCallback.onError, without logging.
 */
package com.android.viewerlib.storage;

import com.android.volley.VolleyError;

class PostErrorListener implements com.android.volley.Response.ErrorListener 
{
	final JsonLoader parent;
	final String tag;
	PostErrorListener(JsonLoader jsonLoader, String tag) 
	{
		parent=jsonLoader;
		this.tag=tag;

	}

	@Override
	public void onErrorResponse(VolleyError error) 
	{
		parent.callback.onError(error,tag);
	}
}
