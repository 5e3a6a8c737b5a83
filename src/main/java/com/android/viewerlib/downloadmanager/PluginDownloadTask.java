package com.android.viewerlib.downloadmanager;

import android.content.Context;
import android.os.AsyncTask;

import com.android.viewerlib.core.Item;
import com.android.viewerlib.utility.Logger;

import java.util.ArrayList;

/**
 * Loads the volume's plugin list (plugin key and page number), from the copy under
 * folder/fileName when one exists, else from the URL, and stores it on the current volume.
 */
public class PluginDownloadTask extends AsyncTask<Void, Void, ArrayList<Item>> {

	private static String logTag = "com.android.viewerlib.downloadmanager.PluginDownloadTask";

	private Context context;
	private String url;
	private String folder;
	private String fileName;

	public PluginDownloadTask(Context context, String url, String folder, String fileName) {
		this.context = context;
		this.url = url;
		this.folder = folder;
		this.fileName = fileName;
	}

	@Override
	protected ArrayList<Item> doInBackground(Void... params) {
		return new PluginLoader(context, url, folder, fileName, folder + "/" + fileName).getPlugins();
	}

	@Override
	protected void onPostExecute(ArrayList<Item> plugins) {
		// setPluginList dereferences the list, so a volume without a readable list stores nothing.
		if (plugins == null) {
			Logger.logDebug(logTag + " onPostExecute :: plugin list not available");
			return;
		}
		PluginDownloader.storePlugins(plugins);
	}
}
