/*
 * Builds the story-view style from one JSON object. It reads font sizes and colours for the title
 * ("t"), description ("desc"), byline ("by") and date, plus on/off switches, a background and link
 * colour, an ad swipe count and an optional comment setup. Each value sits in its own try, so a
 * missing key or wrong type puts only that field on its default. The alias fields are copied once
 * at the end, after every read, so changing a primary field later leaves its alias with the old
 * value.
 */
package com.ralvotor.whitelabel.config2;

import android.content.Context;

import org.json.JSONObject;

import com.ralvotor.whitelabel.config.CommentConfig;
import com.ralvotor.whitelabel.other.share.Helper;

public class FeedStyle {

    /**
     * Sizes are read with getInt, so fractional values lose their fraction. The two Alt sizes read
     * the same keys with the same defaults as descFontSize and bylineFontSize, so each always
     * equals its partner.
     */
    public float titleFontSize,descFontSize,bylineFontSize,titleFontScale,descFontSizeAlt,bylineFontSizeAlt;
    public boolean bylineVisible = false;
    public String dateFormat,titleColor,descColor,bylineColor,dateColor,bgColor,linkColor;
    public boolean shareAtBottom,commentsEnabled,bodyHtml,openInBrowser,taboola,moreStory,thumbClick,thumbImage,videoDesc;
    public String type;
    public int adSwipeCount;
    public CommentConfig commentConfig;

    // The same values under the names the screens read them by.
    public boolean htmlContent, htmlContentEnabled, externalBrowser;
    public int adInterval;
    public CommentConfig commentsProvider, vuukle;

    public FeedStyle(Context context,JSONObject feedStyleJson){
        try{
            titleFontSize = feedStyleJson.getJSONObject("t").getInt("fs");
        }catch (Exception e){
            titleFontSize = 17;
        }

        try {
            descFontSize = feedStyleJson.getJSONObject("desc").getInt("fs");
        }catch (Exception e){
            descFontSize = 15;
        }

        try {
            bylineFontSize = feedStyleJson.getJSONObject("by").getInt("fs");
        }catch (Exception e){
            bylineFontSize = 17;
        }
        try {
            // Byline visibility comes from the "s" flag inside "by". Without a "by" object the
            // byline is hidden.
            bylineVisible = Helper.optFlag(feedStyleJson.getJSONObject("by"), "s");
        }catch (Exception e){
            bylineVisible = false;
        }

        try{
            // The scale reads key "f" of the title object, not "fs", and defaults to 17.
            titleFontScale = feedStyleJson.getJSONObject("t").getInt("f");
        }catch (Exception e){
            titleFontScale = 17;
        }

        try {
            descFontSizeAlt = feedStyleJson.getJSONObject("desc").getInt("fs");
        }catch (Exception e){
            descFontSizeAlt = 15;
        }

        try {
            bylineFontSizeAlt = feedStyleJson.getJSONObject("by").getInt("fs");
        }catch (Exception e){
            bylineFontSizeAlt = 17;
        }

        try {
            dateFormat = feedStyleJson.getJSONObject("date").getString("format");
        }catch (Exception e){
            dateFormat = "dd MMM yyyy";
        }

        try{
            titleColor = feedStyleJson.getJSONObject("t").getString("fc");
        }catch (Exception e){
            titleColor = "#000000";
        }

        try {
            descColor = feedStyleJson.getJSONObject("desc").getString("fc");
        }catch (Exception e){
            descColor = "#2f2f2f";
        }

        try{
            linkColor = feedStyleJson.getString("linkColor");
        }catch (Exception e){
            linkColor = "#0000dd";
        }

        try {
            bylineColor = feedStyleJson.getJSONObject("by").getString("fc");
        }catch (Exception e){
            bylineColor = "#d3d3d3";
        }

        try {
            dateColor = feedStyleJson.getJSONObject("date").getString("fc");
        }catch (Exception e){
            dateColor = "#d3d3d3";
        }

        try{
            shareAtBottom = feedStyleJson.getBoolean("shareBottom");
        }catch (Exception e){
            shareAtBottom = false;
        }

        try {
            bgColor = feedStyleJson.getString("bgcolor");
        }catch (Exception e){
            bgColor = "#ffffff";
        }

        try {
            commentsEnabled = feedStyleJson.getBoolean("commentsEnabled");
        }catch (Exception e){
            commentsEnabled = false;
        }

        // commentConfig is built only when comments are on; otherwise it and both of its aliases
        // stay null. With comments on but no usable "commentConfig" object, CommentConfig's
        // no-argument constructor is used.
        if(commentsEnabled){
            try{
                commentConfig = new CommentConfig(feedStyleJson.getJSONObject("commentConfig"));
            }catch(Exception e){
                commentConfig = new CommentConfig();
            }
        }

        try{
            bodyHtml = feedStyleJson.getBoolean("bodyHtml");
        }catch (Exception e){
            bodyHtml = false;
        }

        // thumbImage, videoDesc and thumbClick default to true when missing or mistyped. The other
        // switches default to false.
        try {
            thumbImage = feedStyleJson.getBoolean("thumbImage");
        }catch (Exception e){
            thumbImage = true;
        }
        try{
            videoDesc = feedStyleJson.getBoolean("video_desc");
        }catch (Exception e){
            videoDesc = true;
        }

        try {
            openInBrowser = feedStyleJson.getBoolean("openLinkInWebBrowser");
        }catch (Exception e){
            openInBrowser = false;
        }

        try {
            // Expects a value that reads as a decimal string, such as "7". Any failure in reading
            // or parsing, such as "abc", leaves 5.
            adSwipeCount = Integer.valueOf(feedStyleJson.getString("adSwipeCount"));
        }catch (Exception e){
            adSwipeCount = 5;
        }

        try{
            taboola = feedStyleJson.getBoolean("taboola");
        }catch (Exception e){
            taboola = false;
        }
        try{
            moreStory = feedStyleJson.getBoolean("more_story");
        }catch (Exception e){
            moreStory = false;
        }
        try {
            thumbClick = feedStyleJson.getBoolean("thumb_click");
        }catch (Exception e){
            thumbClick=true;
        }

        try{
            // A missing "type" gives "" rather than null.
            type = feedStyleJson.getString("type");
        }catch (Exception e){
            type = "";
        }

        htmlContent = htmlContentEnabled = bodyHtml;
        externalBrowser = openInBrowser;
        adInterval = adSwipeCount;
        commentsProvider = vuukle = commentConfig;
    }
}
