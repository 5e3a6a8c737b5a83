/*
 * Reads the home menu setup from JSON: background, font and icon colours, a logo flag and font
 * sizes. It also reads a list of primary actions whose "k" keys switch on weather, e-paper, live
 * TV, horoscope, notification hub or a custom category button. A category action carries a nested
 * category with its visible sub-categories, built by parseCategory. After all reads, the values
 * are copied into the alias fields, so the aliases reflect the state at the end of the
 * constructor.
 */
package com.ralvotor.whitelabel.config2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.ralvotor.whitelabel.config.Category;
import com.ralvotor.whitelabel.other.share.Helper;

public class HomeMenuConfig {
    public boolean weatherEnabled = false;
    public boolean epaperEnabled = false;
    public boolean liveTvEnabled = false;
    public boolean categoryEnabled = false;


    public Category category;

    public String backgroundColor,fontColor,iconColor;
    public boolean showLogo,horoscopeEnabled,notificationHubEnabled;
    public String categoryIcon;
    public float titleFontSize,menuFontSize;

    // The same values under the names the screens read them by.
    public String color, primaryColor, titleColor, textColor, categoryIconUrl;
    public boolean showWeather, showEpaper, showLiveTv, showCategoryButton, showHoroscope, showNotification;
    public Category customCategory;

    public HomeMenuConfig(JSONObject homeMenuJson){
        try{
            backgroundColor =homeMenuJson.getString("bg");
        }catch (Exception e){
            backgroundColor="#FFFFFF";
        }
        try{
            fontColor =homeMenuJson.getString("fc");
        }catch (Exception e){
            fontColor="#000000";
        }

        try{
            iconColor =homeMenuJson.getString("ic");
        }catch (Exception e){
            iconColor="#000000";
        }

        try{
            showLogo =Helper.optFlag(homeMenuJson,"logo");
        }catch (Exception e){
            showLogo= false;
        }

        try{
            titleFontSize =homeMenuJson.getInt("fs");
        }catch (Exception e){
            titleFontSize=16;
        }

        // Both sizes read "fs", so they are equal when it is present; only the defaults differ, 16
        // and 18.
        try{
            menuFontSize =homeMenuJson.getInt("fs");
        }catch (Exception e){
            menuFontSize=18;
        }

        // One try wraps the whole loop, so the first entry without "k", or a category entry
        // without "icon", stops it and keeps the flags set so far. Example: weather, then an entry
        // lacking "k", then epaper leaves weather on and epaper off. Unknown keys are skipped.
        try{
            JSONArray primaryActions = homeMenuJson.getJSONArray("primaryactions");
            for(int index=0;index<primaryActions.length();index++){
                String actionKey = primaryActions.getJSONObject(index).getString("k");
                switch (actionKey){
                    case "epaper":
                        epaperEnabled=true;
                        break;
                    case "weather":
                        weatherEnabled=true;
                        break;
                    case "livetv":
                        liveTvEnabled = true;
                        break;
                    case "horoscope":
                        horoscopeEnabled = true;
                        break;
                    case "notification_hub":
                        notificationHubEnabled = true;
                        break;
                    case "category":
                        // The flag is set before parsing, so a failed parse leaves the button on
                        // with category null. A later "category" entry replaces both the category
                        // and its icon.
                        categoryEnabled = true;
                        try {
                            category =  parseCategory(primaryActions,index);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The icon is read from the action entry itself, not from the nested
                        // "value" object.
                        categoryIcon = primaryActions.getJSONObject(index).getString("icon");
                        break;
                }
            }
        }catch (Exception e){

        }

        color = primaryColor = backgroundColor;
        titleColor = textColor = fontColor;
        showWeather = weatherEnabled;
        showEpaper = epaperEnabled;
        showLiveTv = liveTvEnabled;
        showCategoryButton = categoryEnabled;
        showHoroscope = horoscopeEnabled;
        showNotification = notificationHubEnabled;
        customCategory = category;
        categoryIconUrl = categoryIcon;
    }

    /**
     * Needs a "value" object with category_id, name, category_icon and category_type; any missing
     * one throws to the caller. The top category gets an empty web link, and its sub-categories
     * get a null sub-list.
     */
    private Category parseCategory(JSONArray primaryActions,int index) throws JSONException {
        JSONObject currentCategoryJson  = primaryActions.getJSONObject(index).getJSONObject("value");
        String id= currentCategoryJson.getString("category_id");
        String name= currentCategoryJson.getString("name");
        String icon= currentCategoryJson.getString("category_icon");
        ArrayList<Category> subCategoryList = new ArrayList<>();
        // A bad sub-category entry ends the scan but keeps the entries already added, and the
        // parent is still built.
        try{
            JSONArray subCategoriesJson = currentCategoryJson.getJSONArray("sub_category");
            for(int subCatIndex=0;subCatIndex<subCategoriesJson.length();subCatIndex++) {
                JSONObject subCatJsonObj = subCategoriesJson.getJSONObject(subCatIndex);
                String subCatId= subCatJsonObj.getString("category_id");
                String subCatName= subCatJsonObj.getString("name");
                String subCatIcon= subCatJsonObj.getString("category_icon");
                String subCatCatType= subCatJsonObj.getString("category_type");
                // optBoolean gives false when "is_visible" is missing, so such entries are
                // dropped.
                boolean subCatVisibility= subCatJsonObj.optBoolean("is_visible");
                String webpageLink = "";
                try{
                    webpageLink = subCatJsonObj.getString("webpage_link");
                }catch (Exception e){

                }
                Category subCat = new Category(subCatId, subCatName, subCatCatType, subCatIcon, null,webpageLink);
                if (subCatVisibility == true) {
                    subCategoryList.add(subCat);
                }
            }
        }catch (JSONException e){
            e.printStackTrace();
        }

        String catType= currentCategoryJson.getString("category_type");
        return new Category(id, name, catType, icon, subCategoryList,"");
    }
}
