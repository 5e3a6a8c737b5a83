package com.android.viewerlib.downloadmanager;

import android.content.Context;
import android.os.AsyncTask;

import com.android.viewerlib.core.CurrentVolume;
import com.android.viewerlib.core.JsonBundle;
import com.android.viewerlib.utility.Logger;

import java.util.ArrayList;

/**
 * Loads the SD page meta list (tiles of every page) and hands it to ContentDownloader, which shows
 * it in the image viewer and starts the thumbnail and plugin downloads.
 */
public class PageMetaListTask extends AsyncTask<Void, Void, ArrayList<JsonBundle>> {

	private static String logTag = "com.android.viewerlib.downloadmanager.PageMetaListTask";

	/**
	 * The SD viewer loads its page tiles from the network, so the volume is streamed.
	 */
	private static final String STREAM_MODE = "s";

	private Context context;
	private String url;

	public PageMetaListTask(Context context, String url) {
		this.context = context;
		this.url = url;
	}

	@Override
	protected ArrayList<JsonBundle> doInBackground(Void... params) {
		return new VolumePageMetaLoader(context, url).getPageMetas();
	}

	@Override
	protected void onPostExecute(ArrayList<JsonBundle> pageMetas) {
		if (pageMetas == null || pageMetas.isEmpty()) {
			Logger.logDebug(logTag + " onPostExecute :: page meta list not available");
			return;
		}
		// PageHolder reads the page tiles from the volume's extras.
		CurrentVolume.setExtras(pageMetas);
		// Set before setPageMetaList, whose viewer callback reads the list at once.
		ContentDownloader.pageMetaList = pageMetas;
		ContentDownloader.setPageMetaList(pageMetas, STREAM_MODE);
	}
}
