package com.android.viewerlib.storage;

import com.android.a.u;

/**
 * Forwards a failed POST to the callback; unlike the GET path it logs nothing.
 */
class PostErrorListener implements com.android.a.p.a_2 
{
	final JsonLoader parent;
	final String tag;
	PostErrorListener(JsonLoader jsonLoader, String tag) 
	{
		parent=jsonLoader;
		this.tag=tag;

	}

	@Override
	public void a(u error) 
	{
		parent.callback.onError(error,tag);
	}
}
