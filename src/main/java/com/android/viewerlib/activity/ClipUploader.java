/*
 * Sends a page selection as one form POST and reports the result as a toast on the activity that
 * asked. save builds the form: session key, volume id, page number and the corners of the
 * selection as fractions. It then passes a new ClipUploader to ApiClient as the callback.
 */
package com.android.viewerlib.activity;

import android.graphics.RectF;

import com.android.viewerlib.f.ApiCallback;
import com.android.viewerlib.f.ApiClient;
import com.android.volley.VolleyError;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * Saves a clip of a page for both viewers: the selection is sent as fractions of the page.
 */
class ClipUploader implements ApiCallback {

	private static final String CLIP_CREATE_URL = "https://api.clipreader.example/v1/clip/create";

	private final BaseActivity activity;

	/**
	 * Private: instances are created only inside save, one per request.
	 */
	private ClipUploader(BaseActivity activity) {
		this.activity = activity;
	}

	/**
	 * left and top are sent as x0 and y0, and right and bottom as x1 and y1. A null session key is
	 * sent as an empty string.
	 */
	static void save(BaseActivity activity, String sessionKey, String volumeId, int page, RectF fractions) {
		HashMap<String, String> form = new HashMap<String, String>();
		form.put("session_key", sessionKey == null ? "" : sessionKey);
		form.put("vol_id", volumeId);
		form.put("page_num", String.valueOf(page));
		form.put("x0", String.valueOf(fractions.left));
		form.put("y0", String.valueOf(fractions.top));
		form.put("x1", String.valueOf(fractions.right));
		form.put("y1", String.valueOf(fractions.bottom));
		new ApiClient(activity.getApplicationContext(), new ClipUploader(activity)).postForm(CLIP_CREATE_URL,
				"clip_create", form);
	}

	@Override
	public void onRequestStart() {
	}

	@Override
	public void onSuccess(JSONObject response, String id) {
		// A missing or non-boolean "status" counts as false, so the failure message is shown.
		activity.showMessage(response.optBoolean("status", false) ? "Clip saved." : "Unable to save the clip.");
	}

	@Override
	public void onError(VolleyError error, String id) {
		activity.showMessage("Unable to save the clip.");
	}
}
