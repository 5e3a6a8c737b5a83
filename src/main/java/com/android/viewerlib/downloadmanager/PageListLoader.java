/*
 * Builds a volume's page list as label and value pairs from a JSON document. The JSON is read from
 * the volume's stored metadata file or, when that file is absent, downloaded through Downloader
 * and then read.
 */
package com.android.viewerlib.downloadmanager;

import android.content.Context;
import android.util.Log;

import com.android.viewerlib.g.Helper;
import com.android.viewerlib.storage.Downloader;
import com.android.viewerlib.core.LabelValue;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

public class PageListLoader {
	private ArrayList<LabelValue> pages;
	public PageListLoader(Context context, String baseUrl, String token, String volumeId, String metaPath, int pageCount) {
		String json = fetchPageJson(context, baseUrl, token, volumeId, metaPath);
		parsePages(json, pageCount);
	}

	private void parsePages(String json, int pageCount) {
		try {
			// If the text cannot be parsed, the exception comes before the list is created, so
			// pages stays null and getPages returns null.
			JSONObject jsonObject = JSONObjectInstrumentation.init(json);
			pages = new ArrayList<LabelValue>();
			for (int i = 0; i < pageCount; i++) {
				// Pages are keyed by 1-based number strings, and a missing key ends the loop; with
				// pageCount 3 and no key "3", the list keeps two entries.
				JSONObject pageObj = jsonObject.getJSONObject("" + (i + 1));
				LabelValue label = new LabelValue();
				label.setLabel(pageObj.getString("key"));
				label.setValue(pageObj.getString("url"));
				pages.add(label);
			}
		} catch (Exception e) {
			Log.e("PageListLoader", "Failed to load page list", e);
		}
	}
	
	public String fetchPageJson(Context context, String baseUrl, String token, String volumeId, String metaPath) {
		File fl = DownloadPaths.getVolumeFile(context, metaPath);
		
		String jsonString = null;
		if (fl != null) {
			jsonString = Helper.encodeFile(fl);
		} else {
			Downloader downloader = new Downloader(context, baseUrl, token, volumeId);
			// A failed download, or a file still absent afterwards, gives a null result.
			if (downloader.downloadAndSave()) {
				fl = DownloadPaths.getVolumeFile(context, metaPath);
				if (fl != null) {
					jsonString = Helper.encodeFile(fl);
				}
			}
		}
		return jsonString;
				
	}

	public ArrayList<LabelValue> getPages() {
		return pages;
	}
}
