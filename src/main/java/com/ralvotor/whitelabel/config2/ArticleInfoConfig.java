/*
 * Reads five plain strings from a JSON object and copies them into the alias fields after parsing.
 */
package com.ralvotor.whitelabel.config2;

import android.content.Context;

import org.json.JSONObject;

public class ArticleInfoConfig {
    public String title;
    public String byLine;
    public String menu;
    public String description;
    public String date;
    // The font URLs under the names the font cache reads them by.
    public String titleFont, titleFontAlt, menuFont, dateFont, descFont;

    public ArticleInfoConfig(Context context, JSONObject config) {

        try{
            // optString returns the empty string for an absent key, so the catch only matters when
            // config is null, in which case each field becomes empty.
            title = config.optString("title");
        }catch (Exception ex){
            title = "";
        }

        try{
            byLine= config.optString("byLine");
        }catch (Exception ex){
            byLine= "";
        }
        try{
            menu= config.optString("menu");
        }catch (Exception ex){
            menu= "";
        }
        try{
            description= config.optString("descpription ");
        }catch (Exception ex){
            description= "";
        }
        try{
            date= config.optString("date ");
        }catch (Exception ex){
            date= "";
        }

        // Runs after every read so the aliases hold the parsed strings: title feeds titleFont and
        // byLine feeds titleFontAlt.
        titleFont = title;
        titleFontAlt = byLine;
        menuFont = menu;
        dateFont = date;
        descFont = description;
    }

}
