/*
 * Holds a list of subsections parsed from a "subsections" JSON array, each carrying a section
 * type, a banner, a collection id, a url, four margins and a height. SubsectionList walks the
 * array in order and builds one inner Subsection per element. Each Subsection reads its own design
 * and value objects and then its margins. Subsection is an inner, non-static class, so every
 * instance keeps a reference to the list that created it.
 */
package com.ralvotor.whitelabel.config2;

import android.content.Context;

import com.ralvotor.whitelabel.config.Category;
import com.ralvotor.whitelabel.other.share.Helper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubsectionList extends Category {

    public class Subsection {
        private String sectionType;
        private String banner;

        public String getBanner() {
            return banner;
        }

        public String getSectionType() {
            return sectionType;
        }

        private String collectionId, url;
        /**
         * Margins are converted with Helper.dpToPx, but height keeps the raw design.h number.
         */
        public float[] margins = new float[4];
        public int height;

        /**
         * A subsection may have a "design" and a "value" object; if either is missing, the
         * fields read from it are left empty.
         */
        Subsection(Context context, JSONObject o) {
            sectionType = o.optString("section_type");
            JSONObject design = o.optJSONObject("design");
            banner = design != null ? design.optString("banner") : "";
            JSONObject data = getValueObject(o);
            // Swapping in an empty object lets the optString calls below return empty strings
            // without separate null checks.
            if (data == null) data = new JSONObject();
            collectionId = data.optString("collection_id");
            url = data.optString("url");
            parseMargins(context, o);

        }

        private JSONObject getValueObject(JSONObject o) {
            return o.optJSONObject("value");
        }


        private void parseMargins(Context context, JSONObject config) {
            String[] margin;
            try {
                // design.m must hold four comma-separated integers; any failure resets all four
                // margins to 5 dp, including entries set before the failure.
                margin = config.getJSONObject("design").getString("m").split(",");
                margins[0] = Helper.dpToPx(context, Integer.parseInt(margin[0]));
                margins[1] = Helper.dpToPx(context, Integer.parseInt(margin[1]));
                margins[2] = Helper.dpToPx(context, Integer.parseInt(margin[2]));
                margins[3] = Helper.dpToPx(context, Integer.parseInt(margin[3]));
            } catch (Exception ex) {
                margins[0] = Helper.dpToPx(context, 5);
                margins[1] = Helper.dpToPx(context, 5);
                margins[2] = Helper.dpToPx(context, 5);
                margins[3] = Helper.dpToPx(context, 5);
            }

            try {
                // Only JSONException is caught, which covers both an absent design object and an
                // absent or non-numeric h; either gives 200.
                height = config.getJSONObject("design").getInt("h");
            } catch (JSONException e) {
                height = 200;
            }

        }
    }

    public ArrayList<Subsection> subsections = new ArrayList<>();

    /**
     * The type parameter is unused. A missing "subsections" array leaves the list empty.
     * Null elements make the Subsection constructor throw.
     */
    public SubsectionList(Context context, JSONObject config, String type) {
        JSONArray data = config.optJSONArray("subsections");
        subsections.clear();

        for (int i = 0; data != null && i < data.length(); ++i) {
            JSONObject o = data.optJSONObject(i);
            Subsection s = new Subsection(context, o);
            subsections.add(s);
        }
    }
}
