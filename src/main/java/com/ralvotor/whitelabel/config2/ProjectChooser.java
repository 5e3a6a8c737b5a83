/*
 * Holds the project picker settings: an "s" enabled flag, a title from "h_title" defaulting to
 * "Choose", and the "projects" array, which items then refers to as the same array. A missing
 * array leaves both null. A null apiJson leaves enabled false and title "Choose".
 */
package com.ralvotor.whitelabel.config2;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProjectChooser {
    public boolean enabled;
    public JSONArray projects;
    public String title = "Choose";
    public JSONArray items;


    public ProjectChooser(JSONObject apiJson) {
        try {
            this.enabled = apiJson.optBoolean("s");
        } catch (Exception e) {
            this.enabled = false;
        }

        try {
            // optString keeps the "Choose" default for a missing key.
            this.title = apiJson.optString("h_title", "Choose");
        } catch (Exception e) {
            this.title = "Choose";
        }

        try {
            this.projects = apiJson.optJSONArray("projects");
        } catch (Exception e) {

        }

        items = projects;
    }
}
