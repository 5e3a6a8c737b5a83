/*
 * Reads a link setting: an "s" enabled flag plus "url" and "type" strings. url and type become
 * empty strings when missing, and enabled becomes false if reading the flag throws.
 */
package com.ralvotor.whitelabel.config2;

import org.json.JSONObject;

import com.ralvotor.whitelabel.other.share.Helper;

public class LinkConfig {

    public boolean enabled;
    public String url;
    public String type;


    public LinkConfig(JSONObject appJson) {

        try {
            this.enabled = Helper.optFlag(appJson,"s");
        } catch (Exception e) {
            this.enabled = false;
        }

        try {
            this.url = appJson.getString("url");
        } catch (Exception e) {
            this.url = "";
        }

        try {
            this.type = appJson.getString("type");
        } catch (Exception e) {
            this.type = "";
        }

    }
}
