/*
 * Reads the comment settings from a JSON object: an enabled flag, a type and a key, each falling
 * back on its own to false or the empty string when its read throws, including when config is
 * null.
 */
package com.ralvotor.whitelabel.config2;

import com.ralvotor.whitelabel.other.share.Helper;

import org.json.JSONObject;

public class CommentsConfig {
    public boolean enabled;
    public String type;
    public String key;

    public CommentsConfig( JSONObject config) {
        try {
            enabled = Helper.optFlag(config,"s");
        }
        catch (Exception ex) {
            enabled = false;
        }

        try {
            type = config.getString("type");
        }
        catch (Exception ex) {
            type = "";
        }

        try {
            key = config.getString("k");
        }
        catch (Exception ex) {
            key = "";
        }
    }
}
