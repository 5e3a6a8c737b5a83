/*
 * Collects a volume id, plugin key and plugin URL through setters, then starts one background
 * PluginDownloadTask with them. The three setters must be called before startDownload. The static
 * storePlugins passes a plugin list straight to ContentDownloader and needs no instance.
 */
package com.android.viewerlib.downloadmanager;

import android.content.Context;

import com.android.viewerlib.core.Item;
import com.android.viewerlib.utility.CodedException;

import java.util.ArrayList;

public class PluginDownloader {

    private static String logTag = "com.ralvotor.app.viewer.PluginDownloader";

    /**
     * Static, so constructing another instance changes the context used by later downloads from
     * all instances.
     */
    private static Context appContext;

    private String pluginKey;
    String pluginUrl;
    private String volumeId;

    public PluginDownloader(Context context) {
        appContext = context;
    }

    public static void storePlugins(ArrayList<Item> plugins) {
        ContentDownloader.setPluginList(plugins);
    }

    public void startDownload() throws CodedException {

        // Each of the three values is checked, so a missing setter call fails before any task is
        // created.
        if (pluginKey == null || pluginUrl == null || volumeId == null)
            throw new CodedException(404, "Some values are null");

        PluginDownloadTask pluginTask = new PluginDownloadTask(appContext, volumeId, pluginKey, pluginUrl);
        // Plain execute(), so on API 11 and later these tasks run one after another.
        pluginTask.execute();
    }

    public void setVolumeId(String volumeId) {
        this.volumeId = volumeId;
    }

    public void setPluginKey(String pluginKey) {
        this.pluginKey = pluginKey;
    }

    public void setPluginUrl(String pluginUrl) {
        this.pluginUrl = pluginUrl;
    }
}
