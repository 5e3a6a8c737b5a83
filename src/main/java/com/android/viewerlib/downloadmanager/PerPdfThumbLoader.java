/*
 * Makes sure a volume's PDF is on disk and not empty, downloading it when needed, and records the
 * outcome in loaded. The constructor does all of this at once. Unlike the plugin loader, it sends
 * no broadcast and parses nothing.
 */
package com.android.viewerlib.downloadmanager;

import android.content.Context;

import com.android.viewerlib.storage.Downloader;
import com.android.viewerlib.utility.DebugLog;
import com.android.viewerlib.utility.Logger;

import java.io.File;

public class PerPdfThumbLoader {

    private boolean loaded = false;

    /**
     * Construction does the blocking check and download, so loaded is final once the constructor
     * returns.
     */
    public PerPdfThumbLoader(Context context, String strURL, String folder, String fileName, String volumeId) {

        loaded = loadPdfData(context, strURL, folder, fileName, volumeId);
    }

    public boolean getLoaded() {
        return loaded;
    }

    /**
     * Returns true without downloading when a non-empty file is found. It returns false when the
     * download fails or when the file is still absent or zero bytes afterwards.
     */
    public boolean loadPdfData(Context context, String strURL, String folder, String fileName, String volumeId) {
        boolean success = true;


        Logger.logDebugTag("com.ralvotor.app.v3.viewer.PerPdf_ThumbLoader", " getperPdfData :start>>>>>>>>>" + volumeId);
        File fileDir = DownloadPaths.getVolumeFile(context, volumeId);

        // The length check also treats a zero-byte file as missing, so an empty file left behind
        // by an earlier attempt triggers a fresh download.
        if (fileDir != null && fileDir.length() > 0) {
            Logger.logDebugTag("com.ralvotor.app.v3.viewer.PerPdf_ThumbLoader", "getperPdfData file exists size>>>>>>>>" + fileDir.length());

        } else {
            Downloader downloader = new Downloader(context, strURL, folder, fileName);
            if (downloader.downloadPdf()) {
                File fileDir1 = DownloadPaths.getVolumeFile(context, volumeId);

                if (fileDir1 != null && fileDir1.length() > 0) {
                    Logger.logDebugTag("com.ralvotor.app.v3.viewer.PerPdf_ThumbLoader", "getperPdfData file downloaded size>>>>>>>>" + fileDir1.length());

                } else {
                    Logger.logDebugTag("com.ralvotor.app.v3.viewer.PerPdf_ThumbLoader", "getperPdfData :fileDir null!!!!" + fileName);
                    DebugLog.log("ERROR PerPdf_ThumbLoader :: getperPdfData : fileDir "+fileDir1);
                    return false;
                }

            } else {
                Logger.logDebugTag("com.ralvotor.app.v3.viewer.PerPdf_ThumbLoader", "getperMemDownData :file download failed" + fileName);
                DebugLog.log("ERROR PerPdf_ThumbLoader :: getperPdfData : jsonDataProviderRequest.perpdfdownload() - Not downloaded ");
                return false;
            }
        }
        // Every failure path has already returned false, so reaching here means the file is
        // present and non-empty.
        return success;
    }

}
