/*
 * Turns one header style JSON object into pixel heights, font sizes, colours and margins for a
 * section header. Each field is read in its own try block, so a missing or malformed value
 * replaces only that field with its default. Heights and margins go through Helper.dpToPx, while
 * font sizes are stored unconverted.
 */
package com.ralvotor.whitelabel.config2;

import android.content.Context;

import org.json.JSONObject;

import com.ralvotor.whitelabel.other.share.Helper;

public class HeaderStyle2 {


    public float height;

    public float compactHeight;

    public LabelStyle viewAll;


    public float fontSize;


    public float smallFontSize;


    public String fontColor;


    public String backgroundColor;


    public boolean enabled = true;

    public float[] margins = new float[4];


    /**
     * A null headerJson makes every read throw. The result is then all defaults: 44 and 40 dp
     * heights, font sizes 16 and 14, black text on white, 5 dp margins and a null viewAll.
     */
    public HeaderStyle2(Context context, JSONObject headerJson) {

        try {
            this.height = Helper.dpToPx(context, headerJson.getInt("h"));
        } catch (Exception e) {
            this.height = Helper.dpToPx(context, 44);
        }

        try {
            this.compactHeight = Helper.dpToPx(context, headerJson.getInt("h"));
        } catch (Exception e) {
            this.compactHeight = Helper.dpToPx(context, 40);
        }

        try {
            // A missing or malformed "viewall" object leaves viewAll null.
            this.viewAll = new LabelStyle(headerJson.getJSONObject("viewall"));
        } catch (Exception e) {
            this.viewAll = null;
        }


        try {
            this.fontSize = headerJson.getInt("fs");
        } catch (Exception e) {
            this.fontSize = 16;
        }


        try {
            this.smallFontSize = headerJson.getInt("fs");
        } catch (Exception e) {
            this.smallFontSize = 14;
        }


        try {
            this.fontColor = headerJson.getString("fc");
        } catch (Exception e) {
            this.fontColor = "#000000";
        }


        try {
            this.backgroundColor = headerJson.getString("bg");
        } catch (Exception e) {
            this.backgroundColor = "#FFFFFF";
        }


        try {
            // "m" is a comma-separated string of four dp integers, such as "8,4,8,4", stored in
            // order into margins[0] to margins[3]. Fewer than four parts, or a part that is not an
            // integer, throws. The catch then resets all four margins to 5 dp, including any
            // already filled.
            String[] mArr = headerJson.getString("m").split(",");

            this.margins[0] = Helper.dpToPx(context, Integer.parseInt(mArr[0]));
            this.margins[1] = Helper.dpToPx(context, Integer.parseInt(mArr[1]));
            this.margins[2] = Helper.dpToPx(context, Integer.parseInt(mArr[2]));
            this.margins[3] = Helper.dpToPx(context, Integer.parseInt(mArr[3]));

        } catch (Exception e) {
            this.margins[0] = Helper.dpToPx(context, 5);
            this.margins[1] = Helper.dpToPx(context, 5);
            this.margins[2] = Helper.dpToPx(context, 5);
            this.margins[3] = Helper.dpToPx(context, 5);
        }

    }
}
