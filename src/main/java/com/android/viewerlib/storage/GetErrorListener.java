package com.android.viewerlib.storage;

import com.android.a.u;
import com.android.viewerlib.utility.Logger;

/**
 * Logs a failed GET and forwards the error to the loader's callback with the tag.
 */
class GetErrorListener implements com.android.a.p.a_2 
{
	final JsonLoader parent;
	final String tag;
	GetErrorListener(JsonLoader jsonLoader, String tag) 
	{
		this.parent=jsonLoader;
		this.tag=tag;
	}

	@Override
	public void a(u error)
	{
		Logger.logDebugTag(tag," volley Error: " + error.getMessage());
		parent.callback.onError(error,tag);
	}
}
