package com.android.viewerlib.downloadmanager;

import android.content.Context;
import android.os.AsyncTask;

import com.android.viewerlib.core.LabelValue;
import com.android.viewerlib.utility.Logger;

import java.util.ArrayList;

/**
 * Loads the volume's thumbnail list (page key and thumbnail URL per page), from the copy under
 * folder/fileName when one exists, else from the URL, and starts the page downloads for it.
 */
public class ThumbDownloadTask extends AsyncTask<Void, Void, ArrayList<LabelValue>> {

	private static String logTag = "com.android.viewerlib.downloadmanager.ThumbDownloadTask";

	private Context context;
	private String url;
	private String folder;
	private String fileName;
	private int pageCount;
	private String mode;

	/**
	 * @param mode "HD" also starts the per-page PDF downloads, "SD" only the thumbnails
	 */
	public ThumbDownloadTask(Context context, String url, String folder, String fileName, int pageCount, String mode) {
		this.context = context;
		this.url = url;
		this.folder = folder;
		this.fileName = fileName;
		this.pageCount = pageCount;
		this.mode = mode;
	}

	@Override
	protected ArrayList<LabelValue> doInBackground(Void... params) {
		return new PageListLoader(context, url, folder, fileName, folder + "/" + fileName, pageCount).getPages();
	}

	@Override
	protected void onPostExecute(ArrayList<LabelValue> pages) {
		if (pages == null || pages.isEmpty()) {
			Logger.logDebug(logTag + " onPostExecute :: thumbnail list not available");
			return;
		}
		ThumbDownloader.storePageList(pages, mode);
	}
}
