/*
 * Wraps one volume record of the title volumes response in a plain value object. Each field is
 * read once in the constructor with optString or optInt, so a missing key becomes an empty string
 * or 0 instead of an exception.
 */
package com.ralvotor.whitelabel.EPaper.coreClasses;

import org.json.JSONObject;

/**
 * One issue (volume) of a title, as listed by the title volumes API.
 */
public class Publication {
    private String volumeId;
    private String volumeName;
    private String date;
    private int page;
    private String thumbnailUrl;

    public Publication(JSONObject json) {
        volumeId = json.optString("volume_id");
        volumeName = json.optString("volume_name");
        date = json.optString("published");
        // Prefers "page_count" and falls back to "pages"; when neither is present, or neither is a
        // number, the count is 0.
        page = json.optInt("page_count", json.optInt("pages"));
        thumbnailUrl = json.optString("thumbpath");
    }

    public String getVolumeId() {
        return volumeId;
    }

    public String getVolumeName() {
        return volumeName;
    }

    /**
     * Publication date as "yyyy-MM-dd kk:mm:ss".
     */
    public String getDate() {
        return date;
    }

    public int getPage() {
        return page;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }
}
