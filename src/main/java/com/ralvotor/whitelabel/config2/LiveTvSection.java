/*
 * A section that passes its own class name to the parent as the section type. It adds the "url"
 * from the nested "value" object, and a missing value or url leaves url null.
 */
package com.ralvotor.whitelabel.config2;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import com.ralvotor.whitelabel.config.SectionConfig;

public class LiveTvSection extends SectionConfig {

    public String url;

    public LiveTvSection(Context context, JSONObject json) {
        super(context, json, LiveTvSection.class.getName());

        try {
            this.url = json.getJSONObject("value").getString("url");
        } catch (JSONException e) {

        }
    }
}
