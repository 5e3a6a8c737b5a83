/*
 * Reads a label's on/off flag, text, icon, font colour and sizes from JSON, each key in its own
 * try, so a missing key resets only its field: strings to "" and the flag to false. fontSize and
 * fontSizeAlt both read "fs", so they differ only by default, 16 and 14.
 */
package com.ralvotor.whitelabel.config2;

import org.json.JSONObject;

import com.ralvotor.whitelabel.other.share.Helper;

public class LabelStyle {

    public Boolean enabled;
    public String text,icon,fontColor;
    public int fontSize,fontSizeAlt;

    public LabelStyle(JSONObject labelStyleJson){
        try{
            enabled = Helper.optFlag(labelStyleJson,"s");
        }catch (Exception e){
            enabled = false;
        }
        try{
            text = labelStyleJson.getString("t");
        }catch (Exception e){
            text = "";
        }
        try{
            fontColor = labelStyleJson.getString("fc");
        }catch (Exception e){
            fontColor = "";
        }
        try {
            icon = labelStyleJson.getString("icon");
        }catch (Exception e){
            icon = "";
        }
        try{
            fontSize = labelStyleJson.getInt("fs");
        }catch (Exception e){
            fontSize = 16;
        }
        try{
            fontSizeAlt = labelStyleJson.getInt("fs");
        }catch (Exception e){
            fontSizeAlt = 14;
        }
    }
}
