package com.android.viewerlib.downloadmanager;

import android.content.Context;
import android.os.AsyncTask;

/**
 * Downloads the plugin data (links, videos, galleries) of one page into the volume's
 * .pluginpounce folder; PerPdfPluginLoader then tells the page it is there.
 */
public class PageDownloadTask extends AsyncTask<Void, Void, Boolean> {

	private Context context;
	private String volumeId;
	private String pluginKey;
	private int pageNum;

	public PageDownloadTask(Context context, String volumeId, String pluginKey, int pageNum) {
		this.context = context;
		this.volumeId = volumeId;
		this.pluginKey = pluginKey;
		this.pageNum = pageNum;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		// Served next to the page PDFs, under the page's plugin key.
		String pluginUrl = "https://cache.pagestore.example/" + volumeId + "/" + pluginKey + "-plugin.json";
		return new PerPdfPluginLoader(context, pluginUrl, DownloadPaths.getPluginPounceDir(volumeId),
				DownloadPaths.getPageHash(volumeId, pageNum), DownloadPaths.getPluginPounceFilePath(volumeId, pageNum),
				pageNum).getLoaded();
	}
}
