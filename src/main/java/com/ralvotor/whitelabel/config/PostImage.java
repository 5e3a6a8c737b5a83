/*
 * Holds one image URL and its caption and makes them Parcelable, so a post's images can travel
 * inside an Intent or a Bundle.
 */
package com.ralvotor.whitelabel.config;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One image of a post's gallery with its caption.
 */
public class PostImage implements Parcelable {

    private String imageUrl;
    private String caption;

    public PostImage(String imageUrl, String caption) {
        this.imageUrl = imageUrl;
        this.caption = caption;
    }

    /**
     * Reads the fields in the same order writeToParcel writes them, image URL first and then
     * caption. Changing one order without the other swaps or corrupts the values.
     */
    protected PostImage(Parcel in) {
        imageUrl = in.readString();
        caption = in.readString();
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getCaption() {
        return caption;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no content flags to report.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imageUrl);
        dest.writeString(caption);
    }

    public static final Creator<PostImage> CREATOR = new Creator<PostImage>() {
        @Override
        public PostImage createFromParcel(Parcel in) {
            return new PostImage(in);
        }

        @Override
        public PostImage[] newArray(int size) {
            return new PostImage[size];
        }
    };
}
