/*
 * Issues JSON requests for one caller through the shared RequestManager queue and reports every
 * outcome to one ApiCallback, tagged with the caller's id. fetchJson answers from the disk cache
 * only when the device is offline and a cached body exists; otherwise it sends a GET. postForm
 * always sends a form POST. Volley then delivers results on the main thread to the listener
 * classes, which call back with the same id.
 */
package com.android.viewerlib.f;

import android.content.Context;

import com.android.viewerlib.g.Helper;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiClient
{
	ApiCallback callback;
	Context context;

	public ApiClient(Context context, ApiCallback callback)
	{
		this.callback = callback;
		this.context = context;
		// Fires once per client, at construction, however many requests the client later makes.
		this.callback.onRequestStart();
	}

	public void fetchJson(String url, Boolean isCacheEnabled, String id)
	{

		JSONObject j = null;
		String cached = RequestManager.getInstance(context).getCachedString(url,
				context,0);
		// Answered on the calling thread; if the cached text fails to parse, onSuccess receives
		// null.
		if (!Helper.isNetworkAvailable(context) && cached != null)
		{
			try
			{
				j = JSONObjectInstrumentation.init(cached);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			callback.onSuccess(j, id);
		}
		else
		{
			// drop the cached copy so that newly added issues and articles are fetched again
			RequestManager
					.getInstance(context.getApplicationContext())
					.getRequestQueue().getCache().remove(Request.Method.GET + ":" + url);

			final Request<JSONObject> _fullDetailsJsonObjReq = new SessionJsonRequest(
					this,Request.Method.GET, url, null, new SuccessListener(this,
					id), new ErrorListener(this, id));

			// Caching lets Volley store this response on disk; the policy below gives a 20000 ms
			// timeout and no retries.
			_fullDetailsJsonObjReq.setShouldCache(true);
			_fullDetailsJsonObjReq.setTag(id);
			_fullDetailsJsonObjReq
					.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 1.0F));
			RequestManager.getInstance(context).addToRequestQueue(
					_fullDetailsJsonObjReq, url);
		}

	}

	public void postForm(String url, final String id,
			final HashMap<String, String> form)
	{
		final Request<JSONObject> _fullDetailsJsonObjReq=new FormJsonRequest(Request.Method.POST, url, form,
				new ResponseListener(this, id),
				new ErrorResponseListener(this, id));
		_fullDetailsJsonObjReq.setShouldCache(false);
		_fullDetailsJsonObjReq.setTag(id);
		_fullDetailsJsonObjReq.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 1.0F));

		RequestManager.getInstance(context).addToRequestQueue(
				_fullDetailsJsonObjReq, url);
	}
}
