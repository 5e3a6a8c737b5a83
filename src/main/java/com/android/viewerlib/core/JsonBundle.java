package com.android.viewerlib.core;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serializable holder for a titled group of JSON data. The JSON fields it holds don't implement
 * Serializable themselves.
 */
public class JsonBundle implements Serializable {

	private String title;
	private String subtitle;
    private JSONArray items;
    private JSONObject json;

    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public void setItems(JSONArray items) {
        this.items = items;
    }
    public void setJson(JSONObject json) {
        this.json = json;
    }
    public JSONObject getJson() {
        return json;
    }
    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
}
