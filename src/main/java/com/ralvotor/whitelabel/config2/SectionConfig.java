/*
 * Builds the settings of one home section from its JSON entry, using the full config to reach the
 * home design set and the shared resources. The "section_type" string, matched ignoring case,
 * chooses the content object. Only "category_detail" also gets a SectionDesign, looked up by its
 * "design" id under design.category_designs. Types "category_link", "notification_hub",
 * "my_section" and "radio", and any unknown type, leave content null.
 */
package com.ralvotor.whitelabel.config2;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import com.ralvotor.whitelabel.config.Category;
import com.ralvotor.whitelabel.config.NativeAdConfig;

public class SectionConfig {
    public String sectionType;
    public Category content;
    public SectionDesign design;
    public boolean hidden = false;

    public SectionConfig(Context context, JSONObject section, JSONObject configJson) {
        // Empty defaults let a config without "home", "design" or "resources" still reach the
        // section parsing. A failure partway keeps whatever was read before it.
        JSONObject homeJSON = new JSONObject();
        JSONObject designsJSON = new JSONObject();
        JSONObject resourcesJSON = new JSONObject();
        try {
            homeJSON = configJson.getJSONObject("home");
            designsJSON = homeJSON.getJSONObject("design");
            resourcesJSON = configJson.getJSONObject("resources");
        } catch (Exception e) {
        }
        try {
            sectionType = section.getString("section_type");
        } catch (JSONException e) {
            e.printStackTrace();
            sectionType = "";
        }
        // sectionType is empty here if "section_type" was missing, so no branch below matches
        // and content stays null.
        if (sectionType.equalsIgnoreCase("category_detail")) {
            String designID;
            JSONObject designJSON = null;
            try {
                designID = section.getString("design");
                // If the "design" id is missing or not found, designJSON stays null. SectionDesign
                // is still built from it and falls back to its own defaults: white background,
                // "blockList" type, and no header, separator or cards.
                designJSON = designsJSON.getJSONObject("category_designs").getJSONObject(designID);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            design = new SectionDesign(context, designJSON, resourcesJSON);

            try {
                // A category_detail entry without a "value" object keeps its design but leaves
                // content null.
                content = new Category(section.getJSONObject("value"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (sectionType.equalsIgnoreCase("category_link")) {
        } else if (sectionType.equalsIgnoreCase("web_link")) {
            content = new LinkSection(context, section, "web_link");
        } else if (sectionType.equalsIgnoreCase("epaper")) {
            // "epaper" entries become a CollectionSection, the same class HomeConfig falls back to
            // for types it does not list.
            content = new CollectionSection(context, section);
        } else if (sectionType.equalsIgnoreCase("livetv")) {
            content = new LiveTvSection(context, section);
        } else if(sectionType.equalsIgnoreCase("notification_hub")|| sectionType.equalsIgnoreCase("my_section") ||sectionType.equalsIgnoreCase("radio")){

        }
        else if (sectionType.equalsIgnoreCase("weather")) {
            content = new WeatherCardConfig(context, section, "weather");
        } else if (sectionType.equalsIgnoreCase("horoscope")) {
            content = new HoroscopeSection(context, section, "horoscope");
        } else if (sectionType.equalsIgnoreCase("customdouble")) {
            content = new SubsectionList(context, section, "customdouble");
        } else if (sectionType.equalsIgnoreCase("nativead")) {
            content = new NativeAdConfig(context);
        }
        else if (sectionType.equalsIgnoreCase("custom_cat")) {
            content = new CategorySection(context,section);
        }
    }

}
