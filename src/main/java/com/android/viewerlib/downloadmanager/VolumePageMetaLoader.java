/*
 * Loads the page metadata of the current volume and turns it into JsonBundle objects, one per
 * page. The constructor fetches the JSON from a cached file or, when none is found and the network
 * is up, from the given API URL, then parses it into pageMetas. Text without the word status is
 * taken as encrypted and decrypted first, so a plain response must carry the status field.
 * getPageMetas returns null when nothing was fetched, and an empty list when parsing failed or
 * status was false.
 */
package com.android.viewerlib.downloadmanager;

import android.content.Context;

import com.android.viewerlib.g.Helper;
import com.android.viewerlib.storage.FileManager;
import com.android.viewerlib.storage.HttpGetter;
import com.android.viewerlib.core.CurrentVolume;
import com.android.viewerlib.core.JsonBundle;
import com.android.viewerlib.utility.Logger;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

public class VolumePageMetaLoader {
	private ArrayList<JsonBundle> pageMetas;
	private Context context;

	public VolumePageMetaLoader(Context context, String VAV_DATA_API) {
		Logger.logDebugTag(
				"com.ralvotor.app.v3.loader.VolumePageMetaLoader",
				" constractor :: starts");
		this.context = context;

		Logger.logDebugTag("com.ralvotor.app.v3.loader.VolumePageMetaLoader",
				"VolumePageMetaLoader api url >>" + VAV_DATA_API);
		String jsonString = fetchPageMetaJson(this.context, VAV_DATA_API,
				DownloadPaths.getVolumeName(CurrentVolume
						.getVolumeId()),
				DownloadPaths.getSdPageMetaSuffix(),
				DownloadPaths.getSdPageMetaDirPath(CurrentVolume
						.getVolumeId()));
		if (jsonString != null)
			parseResponse(jsonString);
	}

	public String fetchPageMetaJson(Context context, String metaDownloadUrl, String volId, String childDir,
			String metaDir) {
		// Cached data wins over the network; with no cache and no network, the result is null.
		File fl = FileManager.findCachedFile(context, metaDir);
		String jsonString = null;
		if (fl != null) {
			jsonString = Helper.encodeFile(fl);
			Logger.logDebugTag("encrypt already saved >> ", jsonString);
		} else if (Helper.isNetworkAvailable(context)) {
			HttpGetter downloader = new HttpGetter(context, metaDownloadUrl,
					volId, childDir);
			jsonString = downloader.fetch(true);
		}
		// The match ignores case, e.g. a body containing "Status" is also treated as plain text.
		if (jsonString != null&&!jsonString.toLowerCase().contains("status"))
			jsonString = Helper.decryptDes(jsonString, Helper.getSecretKey(context).toString());
		return jsonString;
	}

	public static JsonBundle parsePageMeta(JSONObject tempObj) {
		JsonBundle pgObj = null;
		try {
			pgObj = new JsonBundle();
			pgObj.setTitle(tempObj.getString("key"));
			pgObj.setSubtitle(tempObj.getString("pagenum"));
			// levels becomes the bundle's JSON and clips its items; a missing field is caught, and
			// the bundle is returned with only the fields set before it.
			pgObj.setJson(tempObj.getJSONObject("levels"));
			pgObj.setItems(tempObj.getJSONArray("clips"));
		} catch (Exception e) {
			Logger.logError(
					"com.ralvotor.app.v3.loader.VolumePageMetaLoader",
					"getPageMetaByJsonObj :: outer exception==" + e.toString());
		}
		Logger.logDebugTag("com.ralvotor.app.v3.loader.VolumePageMetaLoader",
				" getPageMetaByJsonObj::end");
		return pgObj;
	}

	public static ArrayList<JsonBundle> parsePageMetaList(JSONObject pageArr) {
		ArrayList<JsonBundle> rtn = new ArrayList<JsonBundle>();
		try {
			// Walks keys "1" up to the key count; with keys "1", "2" and "4", the lookup of "3"
			// throws, the loop ends, and two bundles are returned.
			for (int i = 1; i <= pageArr.length(); i++) {
				JsonBundle bnl = parsePageMeta(pageArr.getJSONObject(i + ""));
				if (bnl != null)
					rtn.add(bnl);
			}
		} catch (Exception e) {
			Logger.logError(
					"com.ralvotor.app.v3.loader.VolumePageMetaLoader",
					"getPageMetaListByJsonArray :: outer exception=="
							+ e.toString());
		}
		Logger.logDebugTag("com.ralvotor.app.v3.loader.VolumePageMetaLoader",
				" getPageMetaListByJsonArray::end  return count=" + rtn.size());
		return rtn;
	}

	public void parseResponse(String jsonstr) {
		// Reset before parsing, so a failed parse leaves an empty list rather than an earlier
		// result.
		pageMetas = new ArrayList<JsonBundle>();
		try {
			JSONObject jsonObject = JSONObjectInstrumentation.init(jsonstr);
			Boolean status = jsonObject.getBoolean("status");
			if (status) {
				JSONObject metaResObj = jsonObject.getJSONObject("data");
				pageMetas = parsePageMetaList(metaResObj);
			}
		} catch (Exception e) {
			Logger.logDebugTag(
					"com.ralvotor.app.v3.loader.VolumePageMetaLoader",
					e.toString());
		}
	}

	public ArrayList<JsonBundle> getPageMetas() {
		return pageMetas;
	}
}
