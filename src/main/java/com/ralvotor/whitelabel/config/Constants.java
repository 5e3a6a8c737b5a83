/*
 * Holds shared string keys and numbers: the widget data key, intent action names for the custom
 * notification's main, init, previous, play, next and foreground start/stop actions, the
 * notification id 101, and asset file names for fonts and HTML templates.
 */
package com.ralvotor.whitelabel.config;

public class Constants {
    /**
     * These are plain static fields rather than final constants, so an assignment anywhere changes
     * the value every reader sees.
     */
    public static String widgetDataKey = "WIDGET_DATA";
    public static String actionMain = "customnotification.action.main";
    public static String actionInit = "customnotification.action.init";
    public static String actionPrev = "customnotification.action.prev";
    public static String actionPlay = "customnotification.action.play";
    public static String actionNext = "customnotification.action.next";
    public static String actionStartForeground = "customnotification.action.startforeground";
    public static String actionStopForeground = "customnotification.action.stopforeground";
    public static int notificationId = 101;

    public static String titleFontFile = "titlefont.ttf";
    public static String titleFontFileAlt = "titlefontalt.ttf";
    public static String descFontFile = "desctext.ttf";
    public static String templateFile = "template.html";
    public static String menuFontFile = "menutext.ttf";
    public static String dateFontFile = "datetext.ttf";
    public static String weatherFontFile = "weatherfont.ttf";
    public static String placeholderUrl = "Place_Holder_Url";
    public static String defaultTemplateFile = "default_tN.html";

    public static String signatureKey = "YOUR_API_KEY";
}
