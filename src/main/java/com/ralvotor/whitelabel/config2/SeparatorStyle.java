/*
 * Reads a separator line style with its own default for each part: a "status" flag, a colour "c",
 * and four margins from the "m" array converted from dp to pixels. separatorEnabled and
 * separatorColor repeat enabled and color under other names.
 */
package com.ralvotor.whitelabel.config2;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import com.ralvotor.whitelabel.other.share.Helper;

public class SeparatorStyle {

    public Boolean enabled;
    public String color;
    public Boolean separatorEnabled;
    public String separatorColor;

    public float[] margins = new float[4];


    public SeparatorStyle(Context context, JSONObject separatorJson) {

        try {
            // A missing or unreadable status defaults to true, so enabled is true unless "status"
            // reads as false.
            this.enabled = separatorJson.getBoolean("status");
        } catch (Exception e) {
            this.enabled = true;
        }

        try {
            this.color = separatorJson.getString("c");
        } catch (Exception ignored) {
            this.color = "#EEEEEE";
        }


        try {
            // "m" holds four dp integers, such as [0,8,0,8]. An array shorter than four, or a
            // value that is not a number, throws. The catch then resets all four margins to 5 dp,
            // including any already set.
            JSONArray mJSON = separatorJson.getJSONArray("m");


            this.margins[0] = Helper.dpToPx(context, mJSON.getInt(0));
            this.margins[1] = Helper.dpToPx(context, mJSON.getInt(1));
            this.margins[2] = Helper.dpToPx(context, mJSON.getInt(2));
            this.margins[3] = Helper.dpToPx(context, mJSON.getInt(3));

        } catch (Exception e) {
            this.margins[0] = Helper.dpToPx(context, 5);
            this.margins[1] = Helper.dpToPx(context, 5);
            this.margins[2] = Helper.dpToPx(context, 5);
            this.margins[3] = Helper.dpToPx(context, 5);
        }

        separatorEnabled = enabled;
        separatorColor = color;
    }
}
