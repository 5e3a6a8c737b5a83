package com.ralvotor.whitelabel.config2;

import android.content.Context;

import org.json.JSONObject;

import com.ralvotor.whitelabel.config.SectionConfig;

public class HoroscopeSection extends SectionConfig {

    /**
     * Adds nothing to SectionConfig. The section type passed in is the string "horoscope".
     */
    public HoroscopeSection(Context context, JSONObject section, String sectionType) {
        super(context, section,sectionType);


    }
}
