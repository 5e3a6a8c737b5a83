/*
 * Reads one ad slot's settings from JSON into public fields: an on/off flag, key "k", publisher id
 * "pid", post count, design, placement and mode. Each key is read in its own try, so a missing or
 * mistyped key resets only that field: strings become "", the flag false and postCount 4. A null
 * object makes every get call throw, so those fields all take their fallbacks.
 */
package com.ralvotor.whitelabel.config2;

import org.json.JSONObject;

import com.ralvotor.whitelabel.other.share.Helper;

public class AdSlotConfig {

    public boolean enabled;
    public String placement,adKey,publisherId,mode,design;
    public int postCount;

    public AdSlotConfig(JSONObject adSlotJson){
        try{
            enabled = Helper.optFlag(adSlotJson,"s");
        }catch (Exception e){
            enabled = false;
        }
        try{
            adKey = adSlotJson.getString("k");
        }catch (Exception e){
            adKey = "";
        }
        try{
            publisherId = adSlotJson.getString("pid");
        }catch (Exception e){
            publisherId = "";
        }
        try{
            postCount = adSlotJson.getInt("post_count");
        }catch (Exception e){
            postCount = 4;
        }
        try{
            design = adSlotJson.getString("design");
        }catch (Exception e){
            design = "";
        }
        try{
            placement = adSlotJson.getString("placement");
        }catch (Exception e){
            placement = "";

        }
        try{
            mode = adSlotJson.getString("mode");
        }catch (Exception e){
            mode = "";
        }
    }
}
