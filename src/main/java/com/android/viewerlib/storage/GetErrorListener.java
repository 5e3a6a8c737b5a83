/*
 * Volley error callback for JsonLoader's GET requests. It logs the error message, then forwards
 * the error together with the request tag to the loader's ApiCallback.onError.
 */
package com.android.viewerlib.storage;

import com.android.volley.VolleyError;
import com.android.viewerlib.utility.Logger;

class GetErrorListener implements com.android.volley.Response.ErrorListener 
{
	final JsonLoader parent;
	final String tag;
	GetErrorListener(JsonLoader jsonLoader, String tag) 
	{
		this.parent=jsonLoader;
		this.tag=tag;
	}

	@Override
	public void onErrorResponse(VolleyError error)
	{
		Logger.logDebugTag(tag," volley Error: " + error.getMessage());
		parent.callback.onError(error,tag);
	}
}
