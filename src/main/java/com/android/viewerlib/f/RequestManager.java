/*
 * Holds the one Volley request queue shared across the library, backed by a 10 MiB disk cache in
 * the app's cache directory and a HurlStack network. getInstance creates it lazily and keeps the
 * first Context it receives in a static field for all later use. Callers enqueue through
 * addToRequestQueue and read cached bodies back through getCachedString.
 */
package com.android.viewerlib.f;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Cache;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.UnsupportedEncodingException;

public class RequestManager
{
	private static RequestManager instance;
	private RequestQueue requestQueue;
	private static Context appContext;

	private RequestManager(Context context)
	{
		// Must be set before getRequestQueue runs, since building the disk cache reads the cache
		// directory from it.
		appContext = context;
		requestQueue = getRequestQueue();
	}

	public static synchronized RequestManager getInstance(Context context)
	{
		if (instance == null)
		{
			instance = new RequestManager(context);
		}
		return instance;
	}

	public RequestQueue getRequestQueue()
	{
		if (requestQueue == null)
		{
			requestQueue = new RequestQueue(
					new DiskBasedCache(appContext.getCacheDir(), 10 * 1024 * 1024),
					new BasicNetwork(new HurlStack())

			);
			requestQueue.start();
		}
		return requestQueue;
	}

	public String getCachedString(String url, Context context, int customId)
	{
		String str = null;
		try
		{
			// The key is customId, a colon and the url; a miss leaves str null.
			Cache.Entry entry = getInstance(context).getRequestQueue().getCache()
					.get(String.valueOf(customId) + ":" + url);
			if (entry != null)
			{
				// This copies the whole cached body, so it can run out of memory. OutOfMemoryError
				// is an Error, not an Exception, so it needs its own catch below; any failure
				// returns null.
				str = new String(entry.data, "UTF-8");
			}
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
        catch (OutOfMemoryError e)
        {
            e.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
		return str;
	}

	/**
	 * 
	 * Adds the specified request to the global queue, if tag is spcified then
	 * it is used else Default TAG is used.
	 * 
	 * @param req
	 * 
	 * @param tag
	 */
	public <T> void addToRequestQueue(Request<T> req, String tag)
	{
		// set the default tag if tag is empty
		req.setTag(TextUtils.isEmpty(tag) ? "com.ralvotor.app.core.CustomVolleyRequestQueue"
				: tag);

		getRequestQueue().add(req);
	}
}
