package com.android.viewerlib.clips;

import com.android.viewerlib.AppConfig;
import com.android.viewerlib.f.ApiCallback;
import com.android.viewerlib.f.ApiClient;
import com.android.volley.VolleyError;

import org.json.JSONObject;

/**
 * Loads a list of clips (GET with the session key) and reports the parsed list, or the failure, to
 * the callback.
 */
public class ClipListLoader implements ApiCallback {

	private ClipListCallback callback;

	public ClipListLoader(ClipListCallback callback) {
		this.callback = callback;
	}

	/**
	 * @param refreshing the list is fetched fresh rather than from the cache
	 */
	public void load(String url, Boolean refreshing) {
		new ApiClient(AppConfig.getContext(), this).fetchJson(url, !refreshing, "CLIPLIST.VOLLEY.TAG");
	}

	@Override
	public void onRequestStart() {
	}

	@Override
	public void onSuccess(JSONObject response, String id) {
		if (response == null) {
			callback.onLoadFailed();
			return;
		}
		ClipListParser parser = new ClipListParser(AppConfig.getContext());
		// The clips are either the data array itself or data.clips.
		if (response.optJSONArray("data") != null) {
			parser.loadFromArray(response);
		} else {
			parser.loadFromResponse(response);
		}
		callback.onClipsLoaded(parser.getClips());
	}

	@Override
	public void onError(VolleyError error, String id) {
		callback.onLoadFailed();
	}
}
