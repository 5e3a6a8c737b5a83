package com.android.viewerlib.clips;

import android.os.AsyncTask;

import java.util.ArrayList;

/**
 * Parses a clips response off the main thread and hands the list to the callback: as a refresh
 * (onClipsUpdated) or as the first load (onClipsLoaded).
 */
public class ClipFetchTask extends AsyncTask<Void, Void, ArrayList<Clip>> {

	private ClipsCallback callback;
	private String json;
	private boolean showNested;
	private boolean update;

	/**
	 * @param showNested the clips are under data.clips rather than data
	 * @param update     the list replaces one already shown
	 */
	public ClipFetchTask(ClipsCallback callback, String json, boolean showNested, boolean update) {
		this.callback = callback;
		this.json = json;
		this.showNested = showNested;
		this.update = update;
	}

	public void fetch() {
		execute();
	}

	@Override
	protected ArrayList<Clip> doInBackground(Void... params) {
		ClipsLoader loader = new ClipsLoader(null, showNested);
		loader.loadClips(json);
		return loader.getClips();
	}

	@Override
	protected void onPostExecute(ArrayList<Clip> clips) {
		if (update) {
			callback.onClipsUpdated(clips);
		} else {
			callback.onClipsLoaded(clips);
		}
	}
}
