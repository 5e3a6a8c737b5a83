package com.ralvotor.whitelabel.config2;

import android.content.Context;

import org.json.JSONObject;

public class AppConfig {
    public boolean ready = false;
    public String bgColor;
    public String rvBgColor;
    public MenuConfig menu;
    public HomeConfig home;
    public SectionDesign newsSection;
    public SectionDesign videos;
    public SectionDesign videoGallery;
    public SectionDesign photos;
    public CategorySectionList otherCategories;
    public FeedStyle storyDetail;
    public ArticleInfoConfig fonts;
    public UpdateInfo appUpgrade;
    public HomeMenuConfig toolbar;

    /**
     * Every part is optional and becomes null on any failure, except toolbar, which falls back to
     * a config built from an empty object.
     */
    public AppConfig(Context context, JSONObject config) {
        try {
            bgColor = config.getString("bg");
        } catch (Exception ex) {
            bgColor = "#FFFFFF";
        }

        try {
            rvBgColor = config.getString("rv_bg");
        } catch (Exception ex) {
            rvBgColor = "#FFFFFF";
        }

        try {
            menu = new MenuConfig(config.getJSONObject("menu"));
        } catch (Exception ex) {
            menu = null;
        }

        try {
            toolbar = new HomeMenuConfig(config.getJSONObject("toolbar"));
        } catch (Exception ex) {
            toolbar = new HomeMenuConfig(new JSONObject());
        }

        try {
            // HomeConfig receives the whole root object, not a sub-object.
            home = new HomeConfig(context, config);
        } catch (Exception ex) {
            home = null;
        }

        try {
            // Each section design also needs the root "resources" object; without it, every
            // section becomes null.
            newsSection = new SectionDesign(context, config.getJSONObject("news"), config.getJSONObject("resources"));
        } catch (Exception ex) {
            newsSection = null;
        }

        try {
            videos = new SectionDesign(context, config.getJSONObject("videos"), config.getJSONObject("resources"));
        } catch (Exception ex) {
            videos = null;
        }

        try{
            // videoGallery is built from the same "videos" node as videos, giving two separate but
            // equal objects.
            videoGallery = new SectionDesign(context, config.getJSONObject("videos"), config.getJSONObject("resources"));
        }catch (Exception ex){
            videoGallery=null;
        }

        try {
            photos = new SectionDesign(context, config.getJSONObject("photos"), config.getJSONObject("resources"));
        } catch (Exception ex) {
            photos = null;
        }

        try {
            otherCategories = new CategorySectionList(context, config.getJSONObject("othercategory"), config.getJSONObject("resources"));
        } catch (Exception ex) {
            otherCategories = null;
        }

        try {
            storyDetail = new FeedStyle(context, config.getJSONObject("storydetail"));
        } catch (Exception ex) {
            storyDetail = null;
        }

        try {
            // A missing "resources" makes the chained optJSONObject throw, which leaves fonts
            // null.
            fonts = new ArticleInfoConfig(context, config.optJSONObject("resources").optJSONObject("fonts"));
        } catch (Exception ex) {
            fonts = null;
        }

        try {
            appUpgrade = new UpdateInfo(context, config.optJSONObject("appupgrade"));
        } catch (Exception ex) {
            appUpgrade = null;
        }
    }
}
