/*
 * Runs JSON calls through Volley and the shared RequestManager. fetchJson can answer from
 * RequestManager's cached string for the url; otherwise it queues a GET, and postJson always
 * queues a POST. The request listeners report back through the single callback field, each with
 * the caller's tag.
 */
package com.android.viewerlib.storage;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.viewerlib.f.ApiCallback;
import com.android.viewerlib.f.RequestManager;
import com.android.viewerlib.utility.Logger;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import java.util.HashMap;

import org.json.JSONException;

public class JsonLoader 
{
	ApiCallback callback;
	private Context context;
	public JsonLoader(Context context, ApiCallback cb)
	{
		callback=cb;
		this.context=context;
		// The callback hears onRequestStart once, at construction, before any request is made.
		this.callback.onRequestStart();
	}
	public void fetchJson(String url,Boolean shouldCache,String tag)
	{	
		// The cached string is looked up even when shouldCache is false, but it is used only when
		// shouldCache is true.
		String cachedResponse = RequestManager.getInstance(context).getCachedString(url, context,0);
		if(shouldCache && cachedResponse!=null)
		{
			Logger.logDebugTag(tag, "cached response >>>"+cachedResponse);
			try 
			{
				callback.onSuccess(JSONObjectInstrumentation.init(cachedResponse),tag);
				return;
			} 
			catch (JSONException e) 
			{
				// A cached string that fails to parse falls through to a network request.
				e.printStackTrace();
			}
		}	
		GetUserAgentRequest jsObjRequest = new GetUserAgentRequest(
				this,
				Request.Method.GET, url, null,
				new GetResponseListener(this,tag), new GetErrorListener(this,tag));

		jsObjRequest.setShouldCache(shouldCache);
		jsObjRequest.setTag(tag);
		// DefaultRetryPolicy(10000, 0, 1.0F) means a 10,000 ms timeout, zero retries and a backoff
		// multiplier of 1, so a timeout reaches onError after a single attempt.
		jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0F));
		RequestManager.getInstance(context).addToRequestQueue(jsObjRequest,url);
	}
	public void postJson(String url,String tag,HashMap<String, String> map)
	{
		PostUserAgentRequest jsObjRequest = new PostUserAgentRequest(this,Request.Method.POST, url, map, new PostResponseListener(this, tag), new PostErrorListener(this,tag));

		// POST responses are never cached, unlike GETs, where the caller decides.
		jsObjRequest.setShouldCache(false);
		jsObjRequest.setTag(tag);
		jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0F));
		RequestManager.getInstance(context).addToRequestQueue(jsObjRequest,url);
	}
}
