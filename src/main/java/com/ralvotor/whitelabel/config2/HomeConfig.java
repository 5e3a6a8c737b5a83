/*
 * Builds the home screen settings from the "home" object of the full config. When its "s" flag is
 * set, it reads name, colours, icon and design type, then walks design.sections. Each entry yields
 * a SectionConfig and a Category subtype chosen by "section_type", and the subtype is added to
 * items by the rules below. categories and background are assigned last as aliases of items and
 * backgroundColor, so both are null when home is disabled.
 */
package com.ralvotor.whitelabel.config2;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.ralvotor.whitelabel.config.Category;
import com.ralvotor.whitelabel.config.NativeAdConfig;
import com.ralvotor.whitelabel.other.share.Helper;

public class HomeConfig {
    public boolean enabled;
    public boolean renderAsSubcategory;
    public boolean visible = true;
    public String name;
    public String backgroundColor;
    public ArrayList<SectionConfig> sections;
    public ArrayList<Category> items;
    public String icon;
    public String designType;
    // The same values under the names the screens read them by.
    public ArrayList<Category> categories;
    public String background;
    public boolean showSpacing;

    public HomeConfig(Context context, JSONObject configJson) {

        // Starting from an empty object means a missing "home" key leaves later reads working on
        // an empty object rather than on null.
        JSONObject json = new JSONObject();
        try {
            json = configJson.getJSONObject("home");
        } catch (Exception e) {

        }

        try {
            this.enabled = Helper.optFlag(json, "s");
        } catch (Exception e) {
            this.enabled = false;
        }

        // This flag is read whether or not home is enabled.
        this.showSpacing = Helper.optFlag(json, "spacing");


        if (this.enabled) {


            try {
                this.name = json.getString("name");
            } catch (Exception e) {
                this.name = "Home";
            }

            try {
                this.renderAsSubcategory = json.optBoolean("renderassubcategory");
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                this.backgroundColor = json.getString("bg");
            } catch (Exception e) {
                this.backgroundColor = "#FFFFFF";
            }

            try {
                this.icon = json.getString("icon");
            } catch (Exception e) {
                this.icon = "";
            }

            try {
                // designType falls back to "verticallisting" when "design" or its "designType" key
                // is absent.
                this.designType = json.getJSONObject("design").getString("designType");
            } catch (Exception e) {
                this.designType = "verticallisting";
            }


            // Any exception inside the loop discards everything parsed so far and leaves both
            // lists empty rather than partly filled. Examples are an entry without "section_type",
            // or a "category_detail" entry without "value".
            try {
                JSONArray sections = json.getJSONObject("design").getJSONArray("sections");

                this.sections = new ArrayList<>();
                this.items = new ArrayList<>();

                this.sections.clear();

                for (int i = 0; i < sections.length(); ++i) {

                    JSONObject section = sections.getJSONObject(i);

                    // SectionConfig gets the whole config so it can reach the home designs and
                    // shared resources. It is built separately from the Category object created
                    // below.
                    SectionConfig sectionConfig = new SectionConfig(context, section, configJson);

                    String sectionType = section.getString("section_type");


                    Category obj;

                    // Types are matched ignoring case. Any type not listed here, including
                    // "epaper" and "livetv", falls through to CollectionSection.
                    if (sectionType.equalsIgnoreCase("category_detail")) {
                        obj = new Category(section.getJSONObject("value"));

                    } else if (sectionType.equalsIgnoreCase("weather")) {
                        obj = new WeatherCardConfig(context, section, sectionType);

                    } else if (sectionType.equalsIgnoreCase("horoscope")) {
                        obj = new HoroscopeSection(context, section, sectionType);

                    } else if (sectionType.equalsIgnoreCase("nativead")) {
                        obj = new NativeAdConfig(context);

                    } else if (sectionType.equalsIgnoreCase("customdouble")) {
                        obj = new SubsectionList(context, section, sectionType);

                    } else if (sectionType.equalsIgnoreCase("web_link")) {
                        obj = new LinkSection(context, section, sectionType);

                    } else if (sectionType.equalsIgnoreCase("custom_cat")) {

                        obj = new CategorySection(context,section);
                    } else{

                        obj = new CollectionSection(context, section);
                    }

                    // displayTitle is overwritten with the raw section type for every object,
                    // including parsed categories.
                    obj.displayTitle = sectionType;

                    // an item with id "-1" (or without id) is inactive
                    boolean isActive = false;
                    try {
                        isActive = !obj.id.equalsIgnoreCase("-1");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    if (!sectionConfig.hidden)
                        this.sections.add(sectionConfig);

                    // Objects of the listed section classes are added to items whatever their id.
                    // The final branch adds any other Category only when isActive is true. For
                    // example, a category_detail entry whose "value" has id "-1" is left out of
                    // items.
                    if (obj instanceof CollectionSection) this.items.add(obj);

                    if (obj instanceof WeatherCardConfig) this.items.add(obj);

                    if (obj instanceof HoroscopeSection) this.items.add(obj);

                    if (obj instanceof NativeAdConfig) this.items.add(obj);

                    if (obj instanceof SubsectionList) this.items.add(obj);

                    if (obj instanceof LinkSection) this.items.add(obj);
                    if (obj instanceof CategorySection) this.items.add(obj);

                    else if (isActive && !(obj instanceof CollectionSection || obj instanceof WeatherCardConfig
                            || obj instanceof HoroscopeSection || obj instanceof NativeAdConfig
                            || obj instanceof SubsectionList || obj instanceof LinkSection)) this.items.add(obj);


                }

            } catch (Exception e) {

                this.sections = new ArrayList<>();
                this.items = new ArrayList<>();
            }
        }

        categories = items;
        background = backgroundColor;
    }

}
