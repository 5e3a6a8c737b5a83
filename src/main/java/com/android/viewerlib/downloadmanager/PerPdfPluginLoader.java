/*
 * Reads a volume's per-page plugin JSON into a list of VolumeMetadata entries, or makes sure that
 * JSON file is present on disk. The first constructor only parses a file that already exists. The
 * second only checks for the file, downloads it when it is absent and broadcasts the page number,
 * without parsing, so its links list stays empty. The loaded flag and the links list hold the
 * state that callers read afterwards. Parsing walks the optional "link", "video", "upload_video"
 * and "gallery" arrays in that order, appending to the one shared list.
 */
package com.android.viewerlib.downloadmanager;

import android.content.Context;
import android.content.Intent;

import com.android.viewerlib.constants.BroadcastActions;
import com.android.viewerlib.core.VolumeMetadata;
import com.android.viewerlib.g.Helper;
import com.android.viewerlib.storage.Downloader;
import com.android.viewerlib.utility.Logger;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PerPdfPluginLoader {

    /**
     * Set to true only by a parse that finishes without an exception, or by the download path's
     * result; it stays false when the file is absent.
     */
    private Boolean loaded = false;
    /**
     * Holds all four kinds of entries together; callers tell the kinds apart by the name each
     * parser stores.
     */
    private ArrayList<VolumeMetadata> links = new ArrayList<VolumeMetadata>();

    /**
     * When no volume file is found, nothing is parsed, links stays empty and loaded stays false.
     */
    public PerPdfPluginLoader(Context context, String volumeId) {

        File fileDir = DownloadPaths.getVolumeFile(context, volumeId);

        Logger.logDebugTag("com.ralvotor.app.v3.viewer.PerPdf_PluginLoader", " PerPdf_PluginLoader : :file=" + fileDir);

        if (fileDir != null) {
            Logger.logDebug("com.ralvotor.app.v3.viewer.PerPdf_PluginLoader getData : file exists");
            String jsonObj = Helper.encodeFile(fileDir);
            parseResponse(context, jsonObj);
        }
    }


    /**
     * The broadcast is sent even when the download fails, and loaded carries the result.
     */
    public PerPdfPluginLoader(Context context, String strURL, String folder, String fileName, String volumeId, int pageNum) {
        loaded = loadPluginData(context, strURL, folder, fileName, volumeId, pageNum);
    }

    /**
     * Receivers get the page number under the "pagenum" extra.
     */
    private void sendPageBroadcast(Context context, int pageNum) {
        Intent intent = new Intent();
        intent.setAction(BroadcastActions.ACTION_PAGE_PLUGIN_LOADED);
        intent.putExtra("pagenum", pageNum);
        context.sendBroadcast(intent);
    }

    /**
     * Each array is optional and is skipped when empty. Any exception that escapes, such as a
     * missing "data" object or a key whose value is not an array, leaves loaded false. Arrays
     * parsed before the failure stay in links.
     */
    private void parseResponse(Context context, String jsonObj) {
        Logger.logDebug("com.ralvotor.app.v3.viewer.PerPdf_PluginLoader :handleJSON starts jsonObj " + jsonObj);
        try {

            JSONObject jsonObject = JSONObjectInstrumentation.init(jsonObj);
            JSONObject dataObj = jsonObject.getJSONObject("data");

            if (dataObj.has("link")) {

                JSONArray linkarr = dataObj.getJSONArray("link");
                if (linkarr != null && linkarr.length() > 0) {
                    parseLinks(linkarr);

                }
            }

            if (dataObj.has("video")) {

                JSONArray videoarr = dataObj.getJSONArray("video");
                if (videoarr != null && videoarr.length() > 0) {
                    parseVideos(videoarr);
                }
            }

            if (dataObj.has("upload_video")) {

                JSONArray videoarr = dataObj.getJSONArray("upload_video");
                if (videoarr != null && videoarr.length() > 0) {
                    parseUploadVideos(videoarr);
                }
            }

            if (dataObj.has("gallery")) {

                JSONArray galleryarr = dataObj.getJSONArray("gallery");
                if (galleryarr != null && galleryarr.length() > 0) {
                    parseGalleries(galleryarr);

                }
            }

            // Reached only when every present array was read without throwing.
            loaded = true;
        } catch (final Exception e) {
            Logger.logDebug("com.ralvotor.app.v3.viewer.PerPdf_PluginLoader Exception e " + e.getMessage());
        }
    }

    /**
     * A failure inside one element is caught per element, so a link missing any of its seven
     * attributes is dropped while the rest are kept.
     */
    private void parseLinks(JSONArray linkArr) {
        Logger.logDebugTag("com.ralvotor.app.v3.viewer.PerPdf_PluginLoader", "parseLinkJson : linkArr=" + linkArr);
        for (int i = 0; i < linkArr.length(); i++) {
            VolumeMetadata bins = new VolumeMetadata();
            try {
                JSONObject link = linkArr.getJSONObject(i);
                JSONObject attObj = link.getJSONObject("attributes");

                // The general VolumeMetadata fields are used as slots. Value goes to description,
                // type to name, x0/x1 to thumbnail/cover URL, y0/y1 to format/category, and
                // page_key to language.
                bins.setDescription(attObj.getString("value"));
                bins.setName(attObj.getString("type"));
                bins.setThumbnailUrl(attObj.getString("x0"));
                bins.setCoverUrl(attObj.getString("x1"));
                bins.setFormat(attObj.getString("y0"));
                bins.setCategory(attObj.getString("y1"));
                bins.setLanguage(attObj.getString("page_key"));

                links.add(bins);
                Logger.logDebugTag("com.ralvotor.app.v3.viewer.PerPdf_PluginLoader", "parseLinkJson : linkArrlist=" + links.size());


            } catch (final JSONException e) {
                Logger.logDebug("com.ralvotor.app.v3.viewer.PerPdf_PluginLoader Exception e " + e.getMessage());
            }
        }

    }

    /**
     * Uses the same slot mapping as links, but the name is fixed to "youtube-link" and the
     * description comes from the "youtube-link" attribute. A bad element is skipped on its own.
     */
    private void parseVideos(JSONArray videoArr) {
        Logger.logDebugTag("com.ralvotor.app.v3.viewer.PerPdf_PluginLoader", "parseVideoJson : videoArr=" + videoArr);
        for (int i = 0; i < videoArr.length(); i++) {
            VolumeMetadata bins = new VolumeMetadata();
            try {
                JSONObject video = videoArr.getJSONObject(i);
                JSONObject attObj = video.getJSONObject("attributes");

                bins.setDescription(attObj.getString("youtube-link"));
                bins.setName("youtube-link");
                bins.setThumbnailUrl(attObj.getString("x0"));
                bins.setCoverUrl(attObj.getString("x1"));
                bins.setFormat(attObj.getString("y0"));
                bins.setCategory(attObj.getString("y1"));
                bins.setLanguage(attObj.getString("page_key"));

                links.add(bins);
                Logger.logDebugTag("com.ralvotor.app.v3.viewer.PerPdf_PluginLoader", "parseLinkJson : linkArrlist=" + links.size());

            } catch (final JSONException e) {
                Logger.logDebug("com.ralvotor.app.v3.viewer.PerPdf_PluginLoader Exception e " + e.getMessage());
            }
        }
    }

    /**
     * Same slot mapping; the name is fixed to "upload_video" and the description holds the
     * "video_url" attribute.
     */
    private void parseUploadVideos(JSONArray videoArr) {
        Logger.logDebugTag("com.ralvotor.app.v3.viewer.PerPdf_PluginLoader", "parseVideoJson : videoArr=" + videoArr);
        for (int i = 0; i < videoArr.length(); i++) {
            VolumeMetadata bins = new VolumeMetadata();
            try {
                JSONObject video = videoArr.getJSONObject(i);
                JSONObject attObj = video.getJSONObject("attributes");

                bins.setDescription(attObj.getString("video_url"));
                bins.setName("upload_video");
                bins.setThumbnailUrl(attObj.getString("x0"));
                bins.setCoverUrl(attObj.getString("x1"));
                bins.setFormat(attObj.getString("y0"));
                bins.setCategory(attObj.getString("y1"));
                bins.setLanguage(attObj.getString("page_key"));

                links.add(bins);
                Logger.logDebugTag("com.ralvotor.app.v3.viewer.PerPdf_PluginLoader", "parseLinkJson : linkArrlist=" + links.size());

            } catch (final JSONException e) {
                Logger.logDebug("com.ralvotor.app.v3.viewer.PerPdf_PluginLoader Exception e " + e.getMessage());
            }
        }
    }

    /**
     * Same slot mapping; the name is fixed to "gallery". The "images" JSON array is stored as
     * tags, and an element without it is skipped.
     */
    private void parseGalleries(JSONArray galleryArr) {
        Logger.logDebugTag("com.ralvotor.app.v3.viewer.PerPdf_PluginLoader", "parseVideoJson : galleryArr=" + galleryArr);
        for (int i = 0; i < galleryArr.length(); i++) {
            VolumeMetadata bins = new VolumeMetadata();
            try {
                JSONObject video = galleryArr.getJSONObject(i);
                JSONObject attObj = video.getJSONObject("attributes");

                bins.setTags(attObj.getJSONArray("images"));
                bins.setName("gallery");
                bins.setThumbnailUrl(attObj.getString("x0"));
                bins.setCoverUrl(attObj.getString("x1"));
                bins.setFormat(attObj.getString("y0"));
                bins.setCategory(attObj.getString("y1"));
                bins.setLanguage(attObj.getString("page_key"));

                links.add(bins);
                Logger.logDebugTag("com.ralvotor.app.v3.viewer.PerPdf_PluginLoader", "parseLinkJson : linkArrlist=" + links.size());

            } catch (final JSONException e) {
                Logger.logDebug("com.ralvotor.app.v3.viewer.PerPdf_PluginLoader Exception e " + e.getMessage());
            }
        }
    }

    /**
     * Returns the flag for whichever constructor ran; calling loadPluginData directly does not
     * change it.
     */
    public Boolean getLoaded() {
        return loaded;
    }

    /**
     * Returns true when the file already exists. Otherwise the result depends on both the download
     * and on a second lookup by volumeId finding what the Downloader wrote from folder and
     * fileName; if that lookup fails, it returns false even after a successful download.
     */
    public Boolean loadPluginData(Context context, String strURL, String folder, String fileName, String volumeId, int pageNum) {
        Boolean success = true;

        Logger.logDebugTag("com.ralvotor.app.v3.viewer.PerPdf_PluginLoader", " getperPluginData :start" + volumeId);
        File fileDir = DownloadPaths.getVolumeFile(context, volumeId);
        Logger.logDebugTag("com.ralvotor.app.v3.viewer.PerPdf_PluginLoader", " getperPluginData : :file=" + fileDir);

        if (fileDir != null) {
            Logger.logDebug("com.ralvotor.app.v3.viewer.PerPdf_PluginLoader getData : file exists");
        } else {
            Downloader downloader = new Downloader(context, strURL, folder, fileName);
            if (downloader.downloadPdf()) {
                File fileDir1 = DownloadPaths.getVolumeFile(context, volumeId);

                if (fileDir1 != null) {

                    Logger.logDebug("com.ralvotor.app.v3.viewer.PerPdf_PluginLoader getData : file now exists");

                } else {
                    Logger.logDebug("com.ralvotor.app.v3.viewer.PerPdf_PluginLoader getData : plugins not loaded");
                    success = false;
                }

            } else {
                Logger.logTrace("com.ralvotor.app.v3.viewer.PerPdf_PluginLoader", "getperPluginMemDownData :file download failed");
                success = false;
            }
        }
        // the page is notified whether or not the plugin data could be loaded
        sendPageBroadcast(context, pageNum);
        return success;
    }

    /**
     * Returns the field itself, not a copy, so changes made by the caller show up in this loader.
     */
    public ArrayList<VolumeMetadata> getLinks() {
        return links;
    }
}
