package com.android.viewerlib.storage;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.android.viewerlib.utility.Logger;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Posts a request for an issue or book with the given form; params are the URL and the request
 * kind ("addtoshelf"). The PDF, image and ePub readers each run it under their own task name.
 */
public class AddToShelfRequest extends AsyncTask<String, Void, String> {
	private final Context context;
	private final String item;
	private final ArrayList<NameValuePair> form;
	private String kind;

	public AddToShelfRequest(Context context, String item, NameValuePair... form) {
		this.context = context;
		this.item = item;
		this.form = new ArrayList<NameValuePair>(Arrays.asList(form));
	}

	@Override
	protected String doInBackground(String... params) {
		kind = params[1];
		return HttpPoster.post(params[0], form);
	}

	@Override
	protected void onPostExecute(String result) {
		boolean ok = false;
		try {
			ok = result != null && new JSONObject(result).optBoolean("status", false);
		} catch (Exception e) {
			Logger.logDebugTag("AddToShelfRequest", e.getMessage());
		}
		if ("addtoshelf".equals(kind)) {
			tell(ok ? "Added to your shelf." : "Unable to add this " + item + " to your shelf.");
		}
	}

	/** Says how the request went; the readers with a message area override it. */
	protected void tell(String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
}
