/*
 * Holds one saved article as plain fields: author, date, headline, subtitle, image and URL, set
 * and read through accessors. The empty constructor leaves every field null until it is set. The
 * class implements Serializable, so an instance can be written out with Java serialization.
 */
package com.ralvotor.whitelabel.config;

import java.io.Serializable;

public class SavedItem implements Serializable {

    private String author;
    private String date;
    private String headline;
    private String subtitle;
    private String image;
    private String url;

    public String getHeadline() {
        return headline;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getAuthor() {
        return author;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public SavedItem() {

    }
}
