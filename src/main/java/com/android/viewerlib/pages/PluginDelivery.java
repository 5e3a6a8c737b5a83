package com.android.viewerlib.pages;

import android.content.Context;

import com.android.viewerlib.core.CurrentVolume;
import com.android.viewerlib.core.VolumeMetadata;
import com.android.viewerlib.downloadmanager.DownloadPaths;
import com.android.viewerlib.downloadmanager.PerPdfPluginLoader;
import com.android.viewerlib.utility.Logger;

import java.util.ArrayList;

/**
 * <p> plugin delivery loads the plugins of a page depending on the page no
 * and returns them to the caller </p>
 * 
 * 
 */

public class PluginDelivery {

    /**
     * Plugins are read fresh from the per-page file path on every call; nothing is cached here.
     */
    public static ArrayList<VolumeMetadata> loadPlugins(Context context, int currentPageNo) {
        Logger.logDebugTag("com.ralvotor.app.v3.viewer.PluginDelivery", " load pagenum " + currentPageNo);
        // The file path of the page's plugin data for the current volume.
        String pluginFilePath = DownloadPaths.getPluginPounceFilePath(CurrentVolume.getVolumeId(), currentPageNo);
        Logger.logDebugTag("com.ralvotor.app.v3.viewer.PluginDelivery", " load path " + pluginFilePath);
        ArrayList<VolumeMetadata> linkArrlist = new PerPdfPluginLoader(context, pluginFilePath).getLinks();
        return linkArrlist;
    }

}
