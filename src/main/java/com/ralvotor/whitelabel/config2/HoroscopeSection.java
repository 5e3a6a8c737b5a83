package com.ralvotor.whitelabel.config2;

import android.content.Context;

import org.json.JSONObject;

import com.ralvotor.whitelabel.config.SectionItem;

public class HoroscopeSection extends SectionItem {

    /**
     * Adds nothing to SectionItem. The section type passed in is the string "horoscope".
     */
    public HoroscopeSection(Context context, JSONObject section, String sectionType) {
        super(context, section,sectionType);


    }
}
