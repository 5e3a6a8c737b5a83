/*
 * Reads the ad settings object into ad unit ids, native ad units and an in-content config. Every
 * read is wrapped so that a missing or malformed key leaves a default instead of throwing. String
 * ids fall back to the empty string and flags to false, and unit objects stay null when their JSON
 * object is absent. After parsing, the constructor copies the results into the alias fields.
 */
package com.ralvotor.whitelabel.config2;

import android.content.Context;

import com.ralvotor.whitelabel.config.AdUnit;
import com.ralvotor.whitelabel.other.share.Helper;

import org.json.JSONObject;

public class AdsConfig {
    public boolean enabled;
    /**
     * The constructor never assigns firstPosition or interval, so they keep 5 and 4 for every
     * config.
     */
    public int firstPosition = 5;
    public int interval = 4;
    public String bannerId;
    public String mobId;
    public String boxId;
    public String imageId;
    public boolean nativeAdsEnabled;
    public AdUnit mobAds;
    public AdUnit briefAds;
    public AdConfig inContentAds;
    // The same values under the names the ad loaders read them by: the brief (inline, fitted)
    // and the mob (fixed size) units.
    public int frequency;
    public AdUnit fitAd, fixedAd;

    public AdsConfig(Context context, JSONObject config) {
        try {
            enabled = Helper.optFlag(config,"s");
        }
        catch (Exception ex) {
            enabled = false;
        }

        try {
            bannerId = config.getString("b");
        }
        catch (Exception ex) {
            bannerId = "";
        }

        try {
            mobId = config.getString("m");
        }
        catch (Exception ex) {
            mobId = "";
        }

        try {
            boxId = config.getString("box");
        }
        catch (Exception ex) {
            boxId = "";
        }

        try{
            imageId = config.getString("i");
        }
        catch (Exception ex){
            imageId="";
        }

        try {
            nativeAdsEnabled = Helper.optFlag(config.optJSONObject("nativeAdsConfig"), "s");
        } catch (Exception ex) {
            nativeAdsEnabled = false;
        }
        try {
            JSONObject nativeAdsObject = config.getJSONObject("nativeAdsConfig");
            if(nativeAdsObject!=null){
                try {
                    // mob is read with getJSONObject, which throws when the key is absent and
                    // leaves mobAds null; brief uses optJSONObject, so AdUnit is handed null
                    // instead.
                    mobAds = new AdUnit(nativeAdsObject.getJSONObject("mob"));
                } catch (Exception ex){

                }
                try {
                    briefAds = new AdUnit(nativeAdsObject.optJSONObject("brief"));
                } catch (Exception ex){

                }
            }
        }
        catch (Exception ex) {

        }
        try {
            JSONObject inContentObject = config.getJSONObject("incontent");
            if(inContentObject!=null){
                inContentAds = new AdConfig(inContentObject);
            }
        }
        catch (Exception ex) {

        }

        // Runs last so the aliases pick up the parsed units; frequency is always 4, copied from
        // the unchanged interval.
        frequency = interval;
        fitAd = briefAds;
        fixedAd = mobAds;
    }
}
