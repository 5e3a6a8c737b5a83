/*
 * Reads one ad format's settings from a JSON object: the unit id from "adunit", an on/off flag
 * from "s", a count, and height and width strings. The constructor fills every field through the
 * setters. With a null object nothing is set, so the id, height and width stay null, enabled is
 * false and count is 0.
 */
package com.ralvotor.whitelabel.config;

import org.json.JSONObject;

import com.ralvotor.whitelabel.other.share.Helper;

public class AdUnit {

    private String adUnitId;
    private boolean enabled;
    private String height, width;
    int count;

    /**
     * Each key falls back on its own: a missing "adunit" gives "" and a missing "count" gives 0,
     * while a missing "h" or "w" keeps "100" or "320".
     */
    public AdUnit(JSONObject adFormatJson){
        if (adFormatJson != null) {
            setAdUnitId(adFormatJson.optString("adunit"));
            try {
                setEnabled(Helper.optFlag(adFormatJson, "s"));
            } catch (Exception e) {
                setEnabled(false);
            }
            setCount(adFormatJson.optInt("count"));
            String h ="100";
            try{
                h =adFormatJson.getString("h");
            }
            catch (Exception e){

            }
            setHeight(h);
            String w = "320";
            try{
                w = adFormatJson.getString("w");
            }
            catch (Exception e){

            }
            setWidth(w);
        }
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getHeight() {
        return height;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getWidth() {
        return width;
    }

    public int getCount() {
        return count;
    }
}
