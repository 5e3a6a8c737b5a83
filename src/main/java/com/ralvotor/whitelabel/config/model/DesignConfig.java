/*
 * Parses a design JSON object into typed style sections. Each key is read in its own try block, so
 * a missing or malformed entry gives a fallback instead of failing construction: white for "bg"
 * and "rv_bg", a HomeMenuConfig built from an empty object for "toolbar", and null for every other
 * section. Once parsing is done, the constructor points a second set of fields at the same parsed
 * objects, so a change made through one name shows through the other. The theme colours are all
 * taken from the toolbar.
 */
package com.ralvotor.whitelabel.config.model;

import android.content.Context;

import org.json.JSONObject;

import com.ralvotor.whitelabel.config2.ArticleInfoConfig;
import com.ralvotor.whitelabel.config2.CategorySectionList;
import com.ralvotor.whitelabel.config2.FeedStyle;
import com.ralvotor.whitelabel.config2.HeaderStyle;
import com.ralvotor.whitelabel.config2.HomeConfig;
import com.ralvotor.whitelabel.config2.HomeMenuConfig;
import com.ralvotor.whitelabel.config2.MenuConfig;
import com.ralvotor.whitelabel.config2.SectionDesign;
import com.ralvotor.whitelabel.config2.UpdateInfo;

public class DesignConfig {
    /**
     * Starts false and is not set by this constructor.
     */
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

    // The same parsed values under the names the screens read them by.
    public HomeMenuConfig homeMenu;
    public Theme theme, colors, actionBar, header;
    public SplashScreen splashScreen;
    public MenuConfig tabStyle;
    public MenuConfig.Drawer drawer;
    public HomeConfig gridTheme;
    public SectionDesign newsTheme, photoTheme, videoTheme;
    public CategorySectionList sections;
    public FeedStyle detailPage, features, comments;
    public UpdateInfo updateInfo;
    public String appBackgroundColor, rootBackground, listBackground;
    public boolean lockFirstGroup, fixedHomeCategory;

    /**
     * App colours; all of them come from the toolbar, the tab colours from the submenu style.
     */
    public static class Theme {
        public String backgroundColor, primaryColor, themeColor, buttonColor;
        public String textColor, titleColor, buttonTextColor, accentColor;
        public HeaderStyle tabColors;
    }

    public static class SplashScreen {
        public String backgroundColor;
    }

    public DesignConfig(Context context, JSONObject config) {
        try {
            // getString throws when "bg" is absent, and the catch then gives white.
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
            // This is the only section with a non-null fallback; the theme assignments below
            // dereference toolbar without a null check.
            toolbar = new HomeMenuConfig(config.getJSONObject("toolbar"));
        } catch (Exception ex) {
            toolbar = new HomeMenuConfig(new JSONObject());
        }

        try {
            // Receives the whole design object rather than a sub-object, so it reads its own keys.
            home = new HomeConfig(context, config);
        } catch (Exception ex) {
            home = null;
        }

        try {
            // Each section needs both its own object and "resources"; without "resources", every
            // SectionDesign and the category list become null.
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
            // Built from the same "videos" and "resources" objects as videos, but as a separate
            // instance.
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
            // optJSONObject returns null when "resources" is absent, so the chained call throws
            // and fonts becomes null. When "resources" exists without "fonts", ArticleInfoConfig
            // receives null.
            fonts = new ArticleInfoConfig(context, config.optJSONObject("resources").optJSONObject("fonts"));
        } catch (Exception ex) {
            fonts = null;
        }

        try {
            // A missing "appupgrade" passes null to UpdateInfo rather than throwing here.
            appUpgrade = new UpdateInfo(context, config.optJSONObject("appupgrade"));
        } catch (Exception ex) {
            appUpgrade = null;
        }

        homeMenu = toolbar;
        theme = new Theme();
        // The chained assignment gives all four fields the toolbar background; for example, a
        // toolbar background of "#003366" becomes primaryColor, themeColor and buttonColor too.
        theme.backgroundColor = theme.primaryColor = theme.themeColor = theme.buttonColor = toolbar.backgroundColor;
        theme.textColor = theme.titleColor = theme.buttonTextColor = toolbar.fontColor;
        theme.accentColor = toolbar.iconColor;
        theme.tabColors = menu != null ? menu.submenu : null;
        // All four names refer to one Theme object.
        colors = actionBar = header = theme;
        splashScreen = new SplashScreen();
        // Without a splash colour of its own the app background is used.
        splashScreen.backgroundColor = config.optString("splash_bg", bgColor);
        tabStyle = menu;
        drawer = menu != null ? menu.drawer : null;
        gridTheme = home;
        newsTheme = newsSection;
        photoTheme = photos;
        videoTheme = videos;
        sections = otherCategories;
        // The three fields share one FeedStyle instance, which is null when "storydetail" failed.
        detailPage = features = comments = storyDetail;
        updateInfo = appUpgrade;
        appBackgroundColor = rootBackground = bgColor;
        listBackground = rvBgColor;
        // The home tab is the first group and stays selected when it is shown as its own category.
        lockFirstGroup = fixedHomeCategory = home != null && home.enabled && !home.renderAsSubcategory;
    }
}
