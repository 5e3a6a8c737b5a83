/*
 * Reads header colours and a font size from a JSON object, each with its own fallback when
 * missing, then copies them into the tab fields.
 */
package com.ralvotor.whitelabel.config2;

import org.json.JSONObject;

public class HeaderStyle {

    public String metaColor, fontColor;
    public int smallFontSize, largeFontSize;
    // The same values as read for tab colours.
    public String backgroundColor, textColor;
    public int textSize;

    public HeaderStyle(JSONObject headerStyleJson){

        try{
            metaColor =headerStyleJson.getString("mc");
        }catch (Exception e){
            metaColor = "#ffffff";
        }
        try{
            smallFontSize =headerStyleJson.getInt("fs");
        }catch (Exception e){
            smallFontSize = 15;
        }
        // Both sizes read "fs", so they match when it is present and differ only by default, 15
        // against 16.
        try{
            largeFontSize =headerStyleJson.getInt("fs");
        }catch (Exception e){
            largeFontSize = 16;
        }
        try{
            fontColor =headerStyleJson.getString("fc");
        }catch (Exception e){
            fontColor = "#000000";
        }

        backgroundColor = metaColor;
        textColor = fontColor;
        textSize = smallFontSize;
    }
}
