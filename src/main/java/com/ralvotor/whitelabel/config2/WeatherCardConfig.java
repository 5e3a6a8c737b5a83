/*
 * A weather card section that adds card background, font and city font colours from the "design"
 * object, after SectionConfig builds the shared section fields. Without a "design" object the
 * constructor throws NullPointerException, and missing colour keys give "".
 */
package com.ralvotor.whitelabel.config2;

import android.content.Context;

import org.json.JSONObject;

import com.ralvotor.whitelabel.config.SectionConfig;

public class WeatherCardConfig extends SectionConfig {

    public String cardBg, fontColor,cityFontColor;

    public WeatherCardConfig(Context context,JSONObject designChildJson,String sectionTitle){
        super(context,designChildJson,sectionTitle);
        this.cardBg =designChildJson.optJSONObject("design").optString("card_bg");
        this.fontColor =designChildJson.optJSONObject("design").optString("fc");
        this.cityFontColor =designChildJson.optJSONObject("design").optString("city_fc");
    }


}
