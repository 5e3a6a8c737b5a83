/*
 * POST request that sends a map of form fields as an url-encoded body and reads the reply as a
 * JSON object. Parsing runs on Volley's network thread and yields either the object or a
 * ParseError, which Volley routes to the error listener; a parsed object goes to the response
 * listener through deliverJson.
 */
package com.android.viewerlib.f;

import com.android.viewerlib.g.Helper;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FormJsonRequest extends Request<JSONObject> {

	private Response.Listener<JSONObject> listener;
	/**
	 * Holds the form fields, not HTTP headers; getParams returns them so Volley encodes them into
	 * the request body.
	 */
	private Map<String, String> headers;

	public FormJsonRequest(int method, String url,
			Map<String, String> params, Response.Listener<JSONObject> reponseListener,
			Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		this.listener = reponseListener;
		this.headers = params;

	}

	@Override
	protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
		try {
			// The charset comes from the reply's Content-Type header; Volley's parser falls back
			// to ISO-8859-1 when none is named.
			String jsonString = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));
			return Response.success(JSONObjectInstrumentation.init(jsonString),
					HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			return Response.error(new ParseError(e));
		} catch (JSONException je) {
			return Response.error(new ParseError(je));
		}

	}

	@Override
	protected Map<String, String> getParams() {
		return headers;
	}

	@Override
	protected void deliverResponse(JSONObject response) {
		deliverJson(response);

	}

	protected void deliverJson(JSONObject response) {
		listener.onResponse(response);
	}

	@Override
	public Map<String, String> getHeaders() {
		// A fresh map on each call; the form fields kept in the field named headers are never sent
		// as headers.
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		headers.put("User-Agent", Helper.getUserAgent());
		return headers;
	}

	@Override
	public String getBodyContentType() {
		return "application/x-www-form-urlencoded";
	}

}
