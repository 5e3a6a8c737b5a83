/*
 * Carries a title, subtitle and JSON payload through Java serialization by storing the JSON parts
 * as text; writeObject and readObject must handle the same items in the same order.
 */
package com.android.viewerlib.core;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serializable holder for a titled group of JSON data. The JSON fields it holds don't implement
 * Serializable themselves, so they are written and read back as their JSON text.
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
    /**
     * Writes title and subtitle as the field block, leaving items and json unset so they go out as
     * null, then appends the text of items and then of json; a null part stays null.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        ObjectOutputStream.PutField fields = out.putFields();
        fields.put("title", title);
        fields.put("subtitle", subtitle);
        out.writeFields();
        out.writeObject(items == null ? null : items.toString());
        out.writeObject(json == null ? null : json.toString());
    }
    /**
     * Reads in write order; text that no longer parses as JSON fails deserialization with
     * InvalidObjectException instead of leaving partly filled fields.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        ObjectInputStream.GetField fields = in.readFields();
        title = (String) fields.get("title", null);
        subtitle = (String) fields.get("subtitle", null);
        String itemsText = (String) in.readObject();
        String jsonText = (String) in.readObject();
        try {
            items = itemsText == null ? null : new JSONArray(itemsText);
            json = jsonText == null ? null : new JSONObject(jsonText);
        } catch (JSONException e) {
            throw new InvalidObjectException(e.getMessage());
        }
    }
}
