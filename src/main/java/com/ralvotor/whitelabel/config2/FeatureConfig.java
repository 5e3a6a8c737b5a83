/*
 * Turns the feature JSON into boolean switches and nested configs, reading most entries in try
 * blocks so that a bad or absent key only affects its own fields. Two package-name checks on the
 * Context override config values. The closing block copies the parsed results into alias fields,
 * so it has to stay after all reads. Nested configs read with getJSONObject stay null when their
 * key is absent.
 */
package com.ralvotor.whitelabel.config2;

import android.content.Context;

import com.ralvotor.whitelabel.other.share.Helper;

import org.json.JSONObject;

public class FeatureConfig {
    public boolean search = false;
    public boolean authorListing = false;
    public boolean breakingNews = false;
    public boolean isRead = false;
    public boolean recentlyRead = false;
    public boolean notiHub = false;
    public boolean weatherEnabled = false;
    /**
     * The initial true never survives: the constructor always overwrites it with the parsed flag,
     * or with false on failure.
     */
    public boolean rwEnabled = true;
    public boolean groupNoti;
    public boolean imageNoti;
    public boolean horoscope;
    public boolean forceUpdate;
    public LinkConfig liveTv;
    public boolean packageFeatureEnabled = false;
    public boolean liveTvEnabled = false;
    public String weatherUrl;
    public boolean widgetEnabled = false;
    public String widgetCategoryId;
    public CommentsConfig comments;
    public ProjectChooser multipleSites;
    public boolean vidgyor;
    public AdSlotConfig taboola;
    public boolean contextMenu;
    public SyncConfig userLogin;

    // The same values under the names the screens read them by.
    public boolean weather, notificationHub, recentStories, authors, dimOpenedPosts, alwaysTrue;
    public String categoryId;
    public SyncConfig syncConfig;
    public ProjectChooser chooser, group;
    public boolean shareWithoutTitle, hideTitle, hideBody, htmlSearchContent;
    public int galleryAdInterval;



    public FeatureConfig(Context context, JSONObject config) {

    	try {
			search = Helper.optFlag(config, "search");
		} catch (Exception ex) {
			search = false;
		}

        try {
            authorListing = Helper.optFlag(config, "author_listing");
        } catch (Exception ex) {
            authorListing = false;
        }
		try {
			breakingNews = Helper.optFlag(config, "breaking_news");
		} catch (Exception ex) {
			breakingNews = false;
		}

        try {
            isRead = Helper.optFlag(config, "is_read");
        } catch (Exception ex) {
            isRead = false;
        }

		try {
			recentlyRead = Helper.optFlag(config, "recently_read");
		} catch (Exception ex) {
			recentlyRead = false;
		}

		try {
			notiHub = Helper.optFlag(config, "noti_hub");
		} catch (Exception ex) {
			notiHub = false;
		}

		try {
			groupNoti = Helper.optFlag(config, "group_noti");
		} catch (Exception ex) {
			groupNoti = false;
		}
		try{		
			imageNoti = Helper.optFlag(config, "image_noti");
		}
		catch (Exception ex){
			imageNoti = false;
		}
		
		try{
			horoscope = Helper.optFlag(config, "horoscope");
		}
		catch (Exception ex){
			horoscope = false;
		}

        try {
            forceUpdate = Helper.optFlag(config, "force_update");
        } catch (Exception ex) {
            forceUpdate = false;
        }

        try {
            // getJSONObject throws on an absent key, so comments, liveTv and taboola stay null
            // when not configured.
            comments = new CommentsConfig(config.getJSONObject("comments"));
        } catch (Exception ex) {
            // do nothing
        }

        try{
            liveTv = new LinkConfig(config.getJSONObject("live_tv"));
        }catch (Exception ex){
            // do nothing
        }
        try{
            // optJSONObject yields null for an absent key, and ProjectChooser receives that null;
            // userLogin below is read the same way.
            multipleSites = new ProjectChooser(config.optJSONObject("multiplesites"));
        }catch (Exception ex){
            // do nothing
        }

        try {
            taboola = new AdSlotConfig(config.getJSONObject("taboola"));
        } catch (Exception ex) {
            // do nothing
        }

        try{
			// weatherEnabled is set before weatherUrl is read, so a weather object without
			// weatherUrl keeps the parsed flag and leaves weatherUrl null.
			weatherEnabled = Helper.optFlag(config.getJSONObject("weather"),"s");
			weatherUrl= config.getJSONObject("weather").getString("weatherUrl");
        }catch (Exception ex){
            // do nothing
        }

        try{
            widgetEnabled= Helper.optFlag(config.getJSONObject("widget"),"s");
            // Here the catch runs after the flag is set: a widget object with s enabled but no
            // categoryId ends with widgetEnabled false and widgetCategoryId null.
            widgetCategoryId = config.getJSONObject("widget").getString("categoryId");
        }catch (Exception ex){
            widgetEnabled = false;
        }

		// Compared case-insensitively with the app's package name; packageFeatureEnabled is true
		// only for this one package.
		if(context.getPackageName().equalsIgnoreCase("com.example.firstapp")){
			packageFeatureEnabled = true;
		}

        try {
            rwEnabled = Helper.optFlag(config, "rw_enabled");
        } catch (Exception ex) {
            rwEnabled = false;
        }

        try {
            vidgyor = Helper.optFlag(config, "is_vidgyor");
        } catch (Exception ex) {
            vidgyor = false;
        }
        // RW stays disabled for this package regardless of the config
        if(context.getPackageName().equalsIgnoreCase("com.example.secondapp")){
            // Must come after the rw_enabled read, which would otherwise overwrite the forced
            // false.
            rwEnabled = false;
        }

        try{
            // optBoolean returns false for an absent key.
            contextMenu= config.optBoolean("is_context_menu");
        }catch (Exception ex){
            ex.printStackTrace();
        }

        try{
            userLogin= new SyncConfig(config.optJSONObject("userlogin"));
        }catch (Exception ex){
            // do nothing
        }

        // These two reads sit outside any try block, so an exception from Helper.optFlag here
        // leaves the constructor.
        shareWithoutTitle = Helper.optFlag(config, "share_without_title");
        htmlSearchContent = Helper.optFlag(config, "html_search_content");

        weather = weatherEnabled;
        notificationHub = notiHub;
        recentStories = recentlyRead;
        authors = authorListing;
        dimOpenedPosts = isRead;
        alwaysTrue = widgetEnabled;
        categoryId = widgetCategoryId;
        syncConfig = userLogin;
        // chooser and group refer to the same ProjectChooser object as multipleSites, and
        // hideTitle and hideBody both take shareWithoutTitle.
        chooser = group = multipleSites;
        hideTitle = hideBody = shareWithoutTitle;
	}
}
