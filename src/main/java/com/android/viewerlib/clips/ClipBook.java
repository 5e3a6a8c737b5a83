/*
 * A plain data holder for one clipbook, filled through its setters by ClipBookLoader.parseClipbook
 * from a server JSON object, with getters for the id, name and added flag. It implements
 * Parcelable and Serializable so instances can be put into intents and bundles.
 */
package com.android.viewerlib.clips;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ClipBook implements Parcelable,Serializable {


    /**
     * Kept as the string the server sends, read with getString rather than as a number.
     */
    private String totalClips;
    private String slug;
    /**
     * Boxed, so it stays null until setAlreadyAdded is called; it is read from the already_added
     * boolean.
     */
    private Boolean alreadyAdded;
    private String name;
    private String clipbookId;
    private String description;
    private String categoryName;
    private String latestClipThumbUrl;
    private String categoryId;

    public String getClipbookId() {
        return clipbookId;
    }

    public void setAlreadyAdded(Boolean alreadyAdded) {
        this.alreadyAdded = alreadyAdded;
    }

    public void setClipbookId(String clipbookId) {
        this.clipbookId = clipbookId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }



    public Boolean getAlreadyAdded() {
        return alreadyAdded;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the bean holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setTotalClips(String totalClips) {
        this.totalClips = totalClips;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setLatestClipThumbUrl(String latestClipThumbUrl) {
        this.latestClipThumbUrl = latestClipThumbUrl;
    }
}
