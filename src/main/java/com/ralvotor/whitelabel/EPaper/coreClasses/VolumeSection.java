/*
 * Builds a tree of sections from the collection order JSON. The constructor wraps each object in
 * "titles" as an Article tagged with this section's page title. It then recurses into
 * "subsections" to build child VolumeSections the same way. Entries in either array that are not
 * objects are skipped.
 */
package com.ralvotor.whitelabel.EPaper.coreClasses;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One section (a home tab) or subsection of the collection order: its titles and, for a section,
 * its subsections. getSubSections() is null when the section has none.
 */
public class VolumeSection implements Serializable {
    private String name;
    private String title;
    private String pageTitle;
    private ArrayList<Article> articles = new ArrayList<Article>();
    private ArrayList<VolumeSection> subSections;

    public VolumeSection(JSONObject json) {
        name = json.optString("name");
        // "title" and "page_title" fall back to "name" when absent, so a section that has only a
        // name can still label its tab and its articles.
        title = json.optString("title", name);
        pageTitle = json.optString("page_title", name);
        JSONArray titles = json.optJSONArray("titles");
        if (titles != null) {
            for (int i = 0; i < titles.length(); i++) {
                JSONObject item = titles.optJSONObject(i);
                if (item != null) {
                    articles.add(new Article(item, pageTitle));
                }
            }
        }
        JSONArray subsections = json.optJSONArray("subsections");
        // An empty "subsections" array is treated like a missing one, so subSections stays null
        // rather than becoming an empty list.
        if (subsections != null && subsections.length() > 0) {
            subSections = new ArrayList<VolumeSection>();
            for (int i = 0; i < subsections.length(); i++) {
                JSONObject item = subsections.optJSONObject(i);
                if (item != null) {
                    subSections.add(new VolumeSection(item));
                }
            }
        }
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getPageTitle() {
        return pageTitle;
    }

    /**
     * Returns the same list object as getArticles, so a change made through either getter is seen
     * by both.
     */
    public ArrayList<Article> getTitles() {
        return articles;
    }

    public ArrayList<Article> getArticles() {
        return articles;
    }

    public ArrayList<VolumeSection> getSubSections() {
        return subSections;
    }
}
