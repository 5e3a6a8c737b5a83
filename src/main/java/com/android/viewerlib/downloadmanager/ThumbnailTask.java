package com.android.viewerlib.downloadmanager;

import android.content.Context;
import android.os.AsyncTask;

import com.android.viewerlib.core.LabelValue;
import com.android.viewerlib.storage.Downloader;
import com.android.viewerlib.utility.Logger;

import java.util.ArrayList;

/**
 * Downloads the thumbnail image of every page, in page order, into the volume's .pounce folder
 * under the page's hashed name (where ThumbDownloader.loadPageBitmap reads it). Pages already
 * there are skipped; cancelling stops before the next page.
 */
public class ThumbnailTask extends AsyncTask<Void, Void, Void> {

	private static String logTag = "com.android.viewerlib.downloadmanager.ThumbnailTask";

	private Context context;
	private String volumeId;
	private ArrayList<LabelValue> pages;

	public ThumbnailTask(Context context, String volumeId, ArrayList<LabelValue> pages) {
		this.context = context;
		this.volumeId = volumeId;
		this.pages = pages;
	}

	@Override
	protected Void doInBackground(Void... params) {
		for (int page = 1; page <= pages.size(); page++) {
			if (isCancelled())
				break;
			if (DownloadPaths.getVolumeFile(context, DownloadPaths.getSdPageMetaPath(volumeId, page)) != null)
				continue;
			String url = pages.get(page - 1).getValue();
			boolean loaded = new Downloader(context, url, DownloadPaths.getPounceDirPath(volumeId),
					DownloadPaths.getPageHash(volumeId, page)).downloadPdf();
			if (!loaded)
				Logger.logDebug(logTag + " doInBackground :: thumbnail of page " + page + " not loaded");
		}
		return null;
	}
}
