/*
 * Reads the app settings JSON into fields. Each key is read in its own try block with a default,
 * so a missing or mistyped key never stops construction: "" for strings, false for flags, 5 for
 * the swipe count and null for nested configs. The optional e-paper viewer keys are read with opt
 * methods instead. Finally, alias fields are pointed at the same parsed objects, and the feature
 * config's gallery interval is overwritten with the swipe count.
 */
package com.ralvotor.whitelabel.config.model;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import com.ralvotor.whitelabel.config2.AdsConfig;
import com.ralvotor.whitelabel.config2.BannerConfig;
import com.ralvotor.whitelabel.config2.FeatureConfig;
import com.ralvotor.whitelabel.config2.InterstitialConfig;
import com.ralvotor.whitelabel.other.share.Helper;

public class SettingsConfig {


    public String gaTrackingId;

    public String newRelicKey;

    public String rwAnalyticsId;

    public String appVersion;
    public boolean snackEnabled;

    public boolean pngEnabled;

    public boolean jpgEnabled;


    public String suffix;


    public String prefix;


    public FeatureConfig cmsFeatures;


    public InterstitialConfig epaperAds;

    public AdsConfig feedAds;

    /**
     * 5 when "ads" or "i_swipe_count" is missing or not an integer.
     */
    public int interstitialSwipeCount;


    public BannerConfig pinConfig;

    // The same values under the names the screens read them by.
    public FeatureConfig features, feedSettings, widget, widgetConfig, sync, languageConfig, languages, share, shareOptions;
    public AdsConfig ads;
    public BannerConfig banner, breakingNews;
    public int adFrequency;
    public String facebookId, titlePrefix, titleSuffix;
    // Set by AppConfig from the design: the same theme colours.
    public DesignConfig.Theme colors;

    // E-paper viewer settings.
    public JSONObject readerSettings, librarySettings;
    public ViewerColors viewerColors;
    public String publisherName;
    public JSONArray primaryEditions, secondaryEditions, editionTabs;

    public static class ViewerColors {
        public String headerColor, footerColor;
    }


    public SettingsConfig(Context context, JSONObject appJson) {
        try {
            this.newRelicKey = appJson.getString("nr_k");
        } catch (Exception e) {
            this.newRelicKey = "";
        }

        try {
            this.gaTrackingId = appJson.getString("ga");
        } catch (Exception e) {
            this.gaTrackingId = "";
        }

        try {
            this.appVersion = appJson.getString("app_version");
        } catch (Exception e) {
            // "1.0" is set first and is kept only if Helper.getAppVersion returns null.
            this.appVersion = "1.0";
            String version = Helper.getAppVersion(context);

            if(version!=null)
                this.appVersion = version;
        }

        try {
            this.rwAnalyticsId = appJson.getString("rwanalyticsid");
        } catch (Exception e) {
            this.rwAnalyticsId = "";
        }

        try {
            // "ads" is looked up again for each setting, so a bad "epaper" entry does not affect
            // "feed" or the swipe count.
            this.interstitialSwipeCount = appJson.getJSONObject("ads").getInt("i_swipe_count");
        } catch (Exception e) {
            this.interstitialSwipeCount = 5;
        }



        try {
            this.epaperAds = new InterstitialConfig(appJson.getJSONObject("ads").getJSONObject("epaper"));
        } catch (Exception e) {
            this.epaperAds = null;
        }

        try {
            this.feedAds = new AdsConfig(context,appJson.getJSONObject("ads").getJSONObject("feed"));
        } catch (Exception e) {
            this.feedAds = null;
        }

        try {
            this.cmsFeatures = new FeatureConfig(context,appJson.getJSONObject("cms_features"));
        } catch (Exception e) {
            this.cmsFeatures = null;
        }

        try {
            this.pinConfig = new BannerConfig(context,appJson.getJSONObject("pin"));
        } catch (Exception e) {
            this.pinConfig = null;
        }

        try {
            this.prefix = appJson.getString("prefix");
        } catch (Exception e) {
            this.prefix = "";
        }

        try {
            this.suffix = appJson.getString("suffix");
        } catch (Exception e) {
            this.suffix = "";
        }

        try {
            // A missing or non-boolean "e_snack" leaves snack messages off; the same holds for
            // "e_png" and "e_jpg" below.
            this.snackEnabled = appJson.getBoolean("e_snack");
        } catch (Exception e) {
            this.snackEnabled = false;
        }

        try {
            this.pngEnabled = appJson.getBoolean("e_png");
        } catch (Exception e) {
            this.pngEnabled = false;
        }

        try {
            this.jpgEnabled = appJson.getBoolean("e_jpg");
        } catch (Exception e) {
            this.jpgEnabled = false;
        }

        // opt lookups return null for absent keys, so these fields and the edition arrays can be
        // null without an exception.
        readerSettings = appJson.optJSONObject("reader_settings");
        librarySettings = appJson.optJSONObject("library_settings");
        JSONObject viewerColorsJson = appJson.optJSONObject("viewer_colors");
        // viewerColors is never null, but without "viewer_colors" both colours stay null; with it,
        // a missing "header" or "footer" gives "".
        viewerColors = new ViewerColors();
        if (viewerColorsJson != null) {
            viewerColors.headerColor = viewerColorsJson.optString("header");
            viewerColors.footerColor = viewerColorsJson.optString("footer");
        }
        publisherName = appJson.optString("publisher_name");
        primaryEditions = appJson.optJSONArray("primary_editions");
        secondaryEditions = appJson.optJSONArray("secondary_editions");
        editionTabs = appJson.optJSONArray("edition_tabs");

        // All nine names refer to the cmsFeatures instance and are null together when
        // "cms_features" failed.
        features = feedSettings = widget = widgetConfig = sync = languageConfig = languages = share = shareOptions = cmsFeatures;
        // The gallery shows its interstitial after the same swipe count as stories.
        if (cmsFeatures != null) cmsFeatures.galleryAdInterval = interstitialSwipeCount;
        ads = feedAds;
        banner = breakingNews = pinConfig;
        // Equals interstitialSwipeCount, so it is also 5 when "ads" is absent.
        adFrequency = interstitialSwipeCount;
        // The monitoring (New Relic) token.
        facebookId = newRelicKey;
        titlePrefix = prefix;
        titleSuffix = suffix;
    }
}
