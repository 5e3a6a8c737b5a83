/*
 * Gets a volume's PDF list JSON, all from within the constructor. It reads a cached file if one
 * exists; otherwise it downloads with Downloader.downloadEncrypted and then reads the cached file,
 * both through Helper.encodeFile. The "mode" string and the "key" of each "data" entry are parsed
 * into a static list of ValueHolders, and mode "s" deletes the list files afterwards. Failures are
 * logged and leave mode null or the list partial.
 */
package com.android.viewerlib.downloadmanager;

import android.content.Context;

import com.android.viewerlib.core.CurrentVolume;
import com.android.viewerlib.core.ValueHolder;
import com.android.viewerlib.g.Helper;
import com.android.viewerlib.storage.Downloader;
import com.android.viewerlib.storage.FileManager;
import com.android.viewerlib.utility.Logger;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PdfLoader {
    private String mode;
    private static ArrayList<ValueHolder> pdfList;

    /**
     * Looks up the cached file by cacheName, not filePath; a null result from the fetch makes
     * parsing throw, which is caught, leaving mode null.
     */
    public PdfLoader(Context appContext, String sourceUrl, String folderPath, String filePath, String cacheName) {
        handleJson(appContext, (fetchJsonString(appContext, sourceUrl, folderPath, filePath, cacheName)));

    }

    private ArrayList<ValueHolder> parsePdfList(JSONArray pdfList) {
        // The static list is replaced before parsing, so if an entry fails, the entries before it
        // are kept: data [{"key":"a"},{}] gives a list holding only "a".
        PdfLoader.pdfList = new ArrayList<ValueHolder>();
        try {
            for (int i = 0; i < pdfList.length(); i++) {
                JSONObject qObj = pdfList.getJSONObject(i);
                ValueHolder vh = new ValueHolder();
                vh.setValue(qObj.getString("key"));
                PdfLoader.pdfList.add(vh);
            }
        } catch (Exception e) {
            Logger.logVerbose(
                    "com.ralvotor.app.viewer.PdfLoader parseJson :: Exception==" + e.toString());
        }
        return PdfLoader.pdfList;
    }

    /**
     * Null until a PdfLoader has parsed a response.
     */
    public static ArrayList<ValueHolder> getPdfList() {
        return PdfLoader.pdfList;
    }

    public static boolean deletePdfListFiles(Context appContext, String volumeId) {
        boolean delete_status = false;
        // Deletes the cached list file of CurrentVolume's volume, which may differ from the
        // volumeId argument used below.
        File file = FileManager.findCachedFile(appContext,
                DownloadPaths.getDataDirPath(CurrentVolume.getVolumeId()));
        Logger.logInfo("com.ralvotor.app.viewer.PdfLoader", " deletePDFListjson path  :: " + file);
        if (file != null)
            delete_status = file.delete();
        File filed = new File(DownloadPaths.getDataDirPath(volumeId));
        if (filed != null)
            delete_status = filed.delete();


        return delete_status;
    }

    private void handleJson(Context appContext, String result) {
        try {
            JSONObject pdfObj = JSONObjectInstrumentation.init(result);
            mode = pdfObj.getString("mode");
            pdfList = parsePdfList(pdfObj.getJSONArray("data"));
            Logger.logDebug("com.ralvotor.app.viewer.PdfLoader handleJSON PdfLists " + pdfList.size());

            // "s" is the same title value that DownloadPaths treats as cache-only.
            if (mode.equals("s")) {
                boolean b = deletePdfListFiles(appContext, CurrentVolume.getVolumeId());
                Logger.logInfo("Viewstand", " json list File Deleted :: " + b);
            }
        } catch (Exception e) {
            Logger.logDebug("com.ralvotor.app.viewer.PdfLoader Exception e " + e.getMessage());
        }
    }

    public String fetchJsonString(Context context, String sourceUrl, String folderPath, String filePath, String cacheName) {
        String thumb = null;
        File file = FileManager.findCachedFile(context, cacheName);
        if (file != null)
            thumb = Helper.encodeFile(context, file);
        else {
            Downloader downloader = new Downloader(context, sourceUrl, folderPath, filePath);
            boolean swit = downloader
                    .downloadEncrypted(context);
            // Returns null if the download fails or the file still cannot be found afterwards.
            if (swit) {
                File imageFile = FileManager.findCachedFile(context, cacheName);
                if (imageFile != null)
                    thumb = Helper.encodeFile(context, imageFile);
                else {
                    Logger.logDebug("com.ralvotor.app.viewer.PdfLoader fileDir is null");
                }
            }
        }
        return thumb;
    }

    public String getMode() {
        return mode;
    }
}
