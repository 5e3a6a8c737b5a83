package com.ralvotor.whitelabel.EPaper.coreClasses;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * One title of a section with its latest volume, as listed in the collection order JSON. The keys
 * are those of the volume records the viewer library reads (see viewerlib PublicationLoader).
 */
public class Article implements Serializable {
    private String titleId;
    private String title;
    private String description;
    private String type;
    private String category;
    private String language;
    private String volumeId;
    private String volumeName;
    private String volumeDescription;
    private String thumbImage;
    private String date;
    private String pageTitle;

    /**
     * pageTitle is the page title of the section the article is listed in.
     */
    public Article(JSONObject json, String pageTitle) {
        titleId = json.optString("title_id");
        title = json.optString("name", json.optString("title"));
        description = json.optString("description");
        type = json.optString("type");
        category = json.optString("category");
        language = json.optString("language");
        volumeId = json.optString("volume_id");
        volumeName = json.optString("volume_name");
        volumeDescription = json.optString("vol_description");
        // A boolean false here means the volume has no thumbnail; it reads as the string "false".
        thumbImage = json.optString("thumbpath");
        date = json.optString("published");
        this.pageTitle = pageTitle;
    }

    public String getTitleId() {
        return titleId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getType() {
        return type;
    }

    public String getCategory() {
        return category;
    }

    public String getLanguage() {
        return language;
    }

    public String getVolumeId() {
        return volumeId;
    }

    public String getVolumeName() {
        return volumeName;
    }

    public String getVolumeDescription() {
        return volumeDescription;
    }

    public String getThumbImage() {
        return thumbImage;
    }

    /**
     * Publication date as "yyyy-MM-dd kk:mm:ss".
     */
    public String getDate() {
        return date;
    }

    public String getPageTitle() {
        return pageTitle;
    }
}
