/*
 * Reads sync settings from JSON: the on/off, launch and save-data flags, plus the account
 * ("acnts") and topic arrays. The opt calls give false or null for missing or mistyped keys, and a
 * null object skips all reads, so the flags stay false and both arrays stay null. Callers must
 * therefore check the arrays for null.
 */
package com.ralvotor.whitelabel.config2;

import org.json.JSONArray;
import org.json.JSONObject;

public class SyncConfig {
    public boolean enabled,launchEnabled,saveData;
    public JSONArray accounts;
    public JSONArray topics;


    public SyncConfig(JSONObject syncConfigJson) {
        if (syncConfigJson != null) {
            try {
                enabled = syncConfigJson.optBoolean("s");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                launchEnabled = syncConfigJson.optBoolean("launch");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                saveData = syncConfigJson.optBoolean("savedata");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                accounts = syncConfigJson.optJSONArray("acnts");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                topics= syncConfigJson.optJSONArray("topics");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
