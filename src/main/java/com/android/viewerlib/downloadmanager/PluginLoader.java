/*
 * Loads a volume's plugin-list JSON, from the existing file or by downloading it, and parses the
 * "data" array into Item objects. Each Item holds a key as its name and a number as its count. The
 * constructor runs both steps, and getPlugins returns the result.
 */
package com.android.viewerlib.downloadmanager;

import android.content.Context;

import com.android.viewerlib.core.Item;
import com.android.viewerlib.g.Helper;
import com.android.viewerlib.storage.Downloader;
import com.android.viewerlib.storage.FileManager;
import com.android.viewerlib.utility.Logger;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PluginLoader {

    /**
     * Only parsePluginList assigns this, so it stays null when no JSON was loaded or it has no
     * "data" array.
     */
    private ArrayList<Item> plugins;

    public PluginLoader(Context context, String strURL, String folder, String fileName, String volumeId) {

        handleResponse(context, loadPluginJson(context, strURL, folder, fileName, volumeId));
    }

    /**
     * One try wraps the whole loop, so the first bad element ends parsing and keeps the items
     * before it. For [{"key":"a","num":1},{"key":"b"}] the list holds only a.
     */
    private ArrayList<Item> parsePluginList(JSONArray pluginListArr) {

        plugins = new ArrayList<Item>();

        try {

            for (int i = 0; i < pluginListArr.length(); i++) {
                Item plugin = new Item();
                JSONObject jsonElement = pluginListArr.getJSONObject(i);
                plugin.setName(jsonElement.getString("key"));
                plugin.setCount(jsonElement.getInt("num"));
                plugins.add(plugin);
            }
        } catch (Exception ex) {
            Logger.logVerbose("com.ralvotor.app.viewer.PluginLoader parseJson :: Exception==" + ex.toString());
        }
        return plugins;
    }

    /**
     * A failure here is logged and swallowed, so callers must check getPlugins for null.
     */
    private void handleResponse(Context context, String jsonObj) {
        Logger.logDebug("com.ralvotor.app.viewer.PluginLoader :handleJSON starts jsonObj " + jsonObj);
        try {
            JSONObject jsonObject = JSONObjectInstrumentation.init(jsonObj);
            JSONArray dataArr = jsonObject.getJSONArray("data");
            plugins = parsePluginList(dataArr);
            Logger.logDebug("com.ralvotor.app.viewer.PluginLoader handleJSON PluginList " + plugins.size());

        } catch (final Exception e) {
            Logger.logDebug("com.ralvotor.app.viewer.PluginLoader Exception e " + e.getMessage());
        }

    }

    /**
     * Returns null when the file is absent and either the download fails or a second lookup by
     * volumeId still finds nothing.
     */
    public String loadPluginJson(Context context, String strURL, String folder, String fileName, String volumeId) {

        String jsonStrMemDown = null;
        Logger.logDebug("com.ralvotor.app.viewer.PluginLoader getData :start path " + volumeId);
        File file = DownloadPaths.getVolumeFile(context, volumeId);

        Logger.logDebug("com.ralvotor.app.viewer.PluginLoader getData : :file=" + file);


        if (file != null) {
            Logger.logDebug("com.ralvotor.app.viewer.PluginLoader getData : file exists");
            jsonStrMemDown = Helper.encodeFile(file);


        } else {
            Logger.logDebug("com.ralvotor.app.viewer.PluginLoader getData : file not exists");
            Downloader downloader = new Downloader(context, strURL, folder, fileName);
            // Uses downloadAndSave, whereas the PDF loaders use downloadPdf.
            if (downloader.downloadAndSave()) {

                File file1 = DownloadPaths.getVolumeFile(context, volumeId);

                if (file1 != null) {

                    Logger.logDebug("com.ralvotor.app.viewer.PluginLoader getData : file now exists");
                    jsonStrMemDown = Helper.encodeFile(file1);
                }

            }
        }
        return jsonStrMemDown;
    }


    /**
     * Returns the live list, or null as described above.
     */
    public ArrayList<Item> getPlugins() {
        return plugins;
    }
}
