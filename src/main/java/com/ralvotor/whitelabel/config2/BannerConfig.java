/*
 * Reads banner navigation and menu styling with opt getters, so absent keys yield empty strings or
 * zero rather than exceptions.
 */
package com.ralvotor.whitelabel.config2;

import android.content.Context;

import com.ralvotor.whitelabel.other.share.Helper;

import org.json.JSONObject;

public class BannerConfig {
    public String navBgColor;
    public String navFontColor;
    public int navFontSize;
    public String menuBgColor;
    public String menuFontColor;
    public int menuFontSize;
    public float height;
    public String name = "";
    public int animationInterval = 6;
    public String label = "";

    public BannerConfig(Context context, JSONObject config) {
        if (config != null) {
            name = config.optString("name");

            navBgColor = config.optString("n_bc");
            navFontColor = config.optString("n_fc");
            navFontSize = config.optInt("n_fs");

            menuBgColor = config.optString("m_bc");
            menuFontColor = config.optString("m_fc");
            menuFontSize = config.optInt("m_fs");

            height = Helper.pxToDp(context,config.optInt("h"));

            // With a config present but no animation_interval key this becomes 0, replacing the
            // default 6; only a null config keeps 6.
            animationInterval = config.optInt("animation_interval");
        }
        // Copies name after the block, so label is empty for a null config.
        label = name;
    }
}
