/*
 * Reads interstitial ad text, image and swipe count from a JSON object; absent strings become
 * empty, and an absent or non-numeric adSwipeCount keeps 4.
 */
package com.ralvotor.whitelabel.config2;

import org.json.JSONObject;

import com.ralvotor.whitelabel.other.share.Helper;

public class InterstitialConfig {
    public boolean enabled;
    public String message;
    public String buttonText;
    public String image;
    public int swipeCount=4;

    public InterstitialConfig(JSONObject config) {
        try {
            enabled = Helper.optFlag(config,"s");
        }
        catch (Exception ex) {
            enabled = false;
        }

        try {
            buttonText = config.getString("b");
        }
        catch (Exception ex) {
            buttonText = "";
        }

        try {
            message = config.getString("m");
        }
        catch (Exception ex) {
            message = "";
        }

        try {
            image = config.getString("i");
        }
        catch (Exception ex) {
            image = "";
        }
        try {
            // getInt also converts a numeric string, so "6" yields 6, and 6.9 truncates to 6.
            swipeCount = config.getInt("adSwipeCount");
        }
        catch (Exception ex) {
            swipeCount = 4;
        }
    }
}
