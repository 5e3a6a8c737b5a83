/*
 * Section that reads its target url from the value object.
 */
package com.ralvotor.whitelabel.config2;

import android.content.Context;

import com.ralvotor.whitelabel.config.SectionConfig;

import org.json.JSONObject;

public class LinkSection extends SectionConfig {

    public String url = "";

    public LinkSection(Context context, JSONObject config, String sectionType) {
        super(context, config, sectionType);
        JSONObject data = config.optJSONObject("value");
        // Needs a value object, since otherwise data is null and this call throws; an absent url
        // yields the empty string.
        url = data.optString("url");
    }
}
