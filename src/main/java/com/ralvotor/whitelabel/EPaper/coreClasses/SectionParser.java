package com.ralvotor.whitelabel.EPaper.coreClasses;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Parses the collection order response, {"status":true,"data":[section, ...]} (or "data" as an
 * object holding "sections"), into VolumeSections. getSections() is null when the response is
 * not a successful one.
 */
public class SectionParser {
    private ArrayList<VolumeSection> sections;

    public SectionParser(String json) {
        try {
            JSONObject response = new JSONObject(json);
            if (!response.optBoolean("status")) {
                return;
            }
            JSONArray data = response.optJSONArray("data");
            if (data == null && response.optJSONObject("data") != null) {
                data = response.optJSONObject("data").optJSONArray("sections");
            }
            if (data == null) {
                return;
            }
            sections = new ArrayList<VolumeSection>();
            for (int i = 0; i < data.length(); i++) {
                JSONObject item = data.optJSONObject(i);
                if (item != null) {
                    sections.add(new VolumeSection(item));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            sections = null;
        }
    }

    public ArrayList<VolumeSection> getSections() {
        return sections;
    }
}
