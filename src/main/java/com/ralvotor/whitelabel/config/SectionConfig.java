/*
 * Extends Category with a section's layout settings: key, banner, margins and height, with sizes
 * converted from dp to pixels. It starts from Category's no-argument constructor, so the inherited
 * fields are left unset.
 */
package com.ralvotor.whitelabel.config;

import android.content.Context;

import com.ralvotor.whitelabel.other.share.Helper;

import org.json.JSONException;
import org.json.JSONObject;

public class SectionConfig extends Category {

    public String key, banner;
    public int height;
    public float[] margins = new float[4];

    /**
     * catId is stored only as key. The inherited id stays null.
     */
    public SectionConfig(Context context, JSONObject json, String catId){

        key = catId;

        try {
            banner = json.getJSONObject("design").getString("banner");
        } catch (JSONException e) {
        }

        try {
            // "m" is a comma-separated list of four integer dp values, such as "4,8,4,8". A
            // missing key, fewer than four parts or a non-integer resets all four margins to 5 dp,
            // even those already set.
            String[] m = json.getJSONObject("design").getString("m").split(",");
            margins[0] = Helper.dpToPx(context, Integer.parseInt(m[0]));
            margins[1] = Helper.dpToPx(context, Integer.parseInt(m[1]));
            margins[2] = Helper.dpToPx(context, Integer.parseInt(m[2]));
            margins[3] = Helper.dpToPx(context, Integer.parseInt(m[3]));
        } catch (Exception e) {
            margins[0] = Helper.dpToPx(context, 5);
            margins[1] = Helper.dpToPx(context, 5);
            margins[2] = Helper.dpToPx(context, 5);
            margins[3] = Helper.dpToPx(context, 5);
        }

        try {
            // A missing or non-integer "h" gives a height of 200, which is not passed through
            // dpToPx.
            height = (int) Helper.dpToPx(context, json.getJSONObject("design").getInt("h"));
        } catch (JSONException e) {
            height = 200;
        }

    }

}
