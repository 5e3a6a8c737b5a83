/*
 * Resolves one section design: its own flag, background and type, plus header, separator and card
 * styles. These styles are named by id and looked up in the shared resources under "header",
 * "separator" and "cards". Each part is built in its own try block, so a missing id or resource
 * entry leaves only that part null. The separator is built before the cards because each card
 * stores it in extras.
 */
package com.ralvotor.whitelabel.config2;

import android.content.Context;

import org.json.JSONObject;

import com.ralvotor.whitelabel.other.share.Helper;

public class SectionDesign {

    public String type;
    public String backgroundColor;
    public Boolean enabled;


    public HeaderStyle2 header;


    public ArticleCardStyle firstCard;


    public ArticleCardStyle otherCard;


    public SeparatorStyle separator;

    // The same styles under the names the screens read them by: the custom (first) card and the
    // default card, and the background.
    public ArticleCardStyle customStyle, defaultStyle;
    public String background;

    /**
     * With a null resources object, every id lookup throws, leaving header, separator and both
     * cards null while background and type are still read from designJson.
     */
    public SectionDesign(Context context, JSONObject designJson, JSONObject resources) {
        try {
            this.enabled = Helper.optFlag(designJson,"s");
        } catch (Exception e) {
            this.enabled = false;
        }

        try {
            this.backgroundColor = designJson.getString("bg");
        } catch (Exception e) {
            this.backgroundColor = "#FFFFFF";
        }

        try {
            this.type = designJson.getString("type");
        } catch (Exception e) {
            this.type = "blockList";
        }

        try {
            String designID = designJson.getString("header");
            this.header = new HeaderStyle2(context, resources.getJSONObject("header").getJSONObject(designID));
        } catch (Exception e) {
            this.header = null;
        }

        try {
            String designID = designJson.getString("sep");
            this.separator = new SeparatorStyle(context, resources.getJSONObject("separator").getJSONObject(designID));
        } catch (Exception e) {
            this.separator = null;
        }

        try {
            // The first card is built only when the "fcd_s" flag is set. Otherwise firstCard stays
            // null, and so does its alias customStyle.
            if (Helper.optFlag(designJson, "fcd_s")) {
                String designId = designJson.getString("fcd");
                this.firstCard = new ArticleCardStyle(context, resources.getJSONObject("cards").getJSONObject(designId));
                this.firstCard.extras = this.separator;
            }
        } catch (Exception e) {
            this.firstCard = null;
        }

        try {
            // The other card needs no flag, so any "ocd" id that resolves is used. If the
            // separator failed earlier, extras is set to null.
            String designId = designJson.getString("ocd");
            this.otherCard = new ArticleCardStyle(context, resources.getJSONObject("cards").getJSONObject(designId));
            this.otherCard.extras = this.separator;
        } catch (Exception e) {
            this.otherCard = null;
        }

        customStyle = firstCard;
        defaultStyle = otherCard;
        background = backgroundColor;
    }
}
