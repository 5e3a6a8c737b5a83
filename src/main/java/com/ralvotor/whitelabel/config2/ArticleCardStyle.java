/*
 * Builds the visual style of an article card from a JSON object, reading each property in its own
 * try block so that a missing key, a wrong type or an absent nested object (excerpt, t, by, date)
 * falls back to a fixed default. Nested objects are fetched with optJSONObject, which yields null
 * when absent, so the following getString or getInt call throws and lands in the catch. Margins,
 * padding, size and corner radius pass through Helper.dpToPx, while font sizes and colors are
 * stored as given. With a null config only enabled is set, the arrays stay zero-filled and every
 * other field keeps its Java default.
 */
package com.ralvotor.whitelabel.config2;

import android.content.Context;
import android.view.WindowManager;

import com.ralvotor.whitelabel.other.share.Helper;

import org.json.JSONObject;

public class ArticleCardStyle {
    public boolean enabled;
    public String bgColor;
    public String menuColor;
    /**
     * Four values each, in the order they appear in the comma-separated string, already passed
     * through Helper.dpToPx.
     */
    public float[] margins = new float[4];
    public float[] padding = new float[4];
    public float width;
    public float height;
    public String titleColor;
    public float titleFontSize;
    public float titleFontSizeLarge;
    public boolean excerptEnabled;
    public String excerptColor;
    public String cardType;
    public String excerptFont;
    public float excerptFontSize;
    public float excerptFontSizeLarge;
    public float cornerRadius;
    public String type;
    public boolean byEnabled;
    public String byColor;
    public String byFont;
    public float byFontSize;
    public float byFontSizeLarge;
    public String bySeparator;  //" | "
    public String byColorAlt;
    public boolean shareEnabled;
    public SeparatorStyle extras;
    public String sharingIconUrl;
    public int tapFontSize;
    public String tapColor;
    public String dateColor;
    public boolean dateEnabled;
    public String dateFont;
    public float dateFontSize;
    public float dateFontSizeLarge;
    public String scaleType;
    public boolean cardLabelEnabled;

    public ArticleCardStyle(Context context, JSONObject config) {
        try {
            // The assignment inside cannot throw, so enabled is always true.
            enabled = true;
        } catch (Exception ex) {
            enabled = false;
        }

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        if (config != null) {
            try {
                bgColor = config.getString("bg");
            } catch (Exception ex) {
                bgColor = "#FFFFFF";
            }

            try {
                menuColor = config.getString("menu_c");
            } catch (Exception ex) {
                menuColor = "#FFFFFF";
            }

            try {
                // type and cardType both read the same key with the same default, so they always
                // hold the same string.
                type = config.getString("type");
            } catch (Exception ex) {
                type = "titleThenImage";
            }


            try {
                cardType = config.getString("type");
            } catch (Exception ex) {
                cardType = "titleThenImage";
            }

            try {
                scaleType = config.getString("scale_type_image");
            } catch (Exception ex) {
                scaleType = "CENTER_CROP";
            }
            String[] margin = null;
            try {
                // Expects four comma-separated integers such as "10,0,10,0". Fewer parts throw
                // ArrayIndexOutOfBoundsException, and a part with a space, like " 8" in "10, 8,
                // 10, 8", fails Integer.parseInt. Either way the catch resets all four entries to
                // 5 dp, including ones already set, so "10,8" ends as four times 5 dp.
                margin = config.getString("m").split(",");
                margins[0] = Helper.dpToPx(context, Integer.parseInt(margin[0]));
                margins[1] = Helper.dpToPx(context, Integer.parseInt(margin[1]));
                margins[2] = Helper.dpToPx(context, Integer.parseInt(margin[2]));
                margins[3] = Helper.dpToPx(context, Integer.parseInt(margin[3]));
            } catch (Exception ex) {
                margins[0] = Helper.dpToPx(context, 5);
                margins[1] = Helper.dpToPx(context, 5);
                margins[2] = Helper.dpToPx(context, 5);
                margins[3] = Helper.dpToPx(context, 5);
            }

            try {
                // Same four-part format and all-or-nothing fallback as the margins.
                String[] padding2 = config.getString("p").split(",");
                padding[0] = Helper.dpToPx(context, Integer.parseInt(padding2[0]));
                padding[1] = Helper.dpToPx(context, Integer.parseInt(padding2[1]));
                padding[2] = Helper.dpToPx(context, Integer.parseInt(padding2[2]));
                padding[3] = Helper.dpToPx(context, Integer.parseInt(padding2[3]));
            } catch (Exception ex) {
                padding[0] = Helper.dpToPx(context, 5);
                padding[1] = Helper.dpToPx(context, 5);
                padding[2] = Helper.dpToPx(context, 5);
                padding[3] = Helper.dpToPx(context, 5);
            }

            try {
                // getInt also accepts a numeric string such as "320" and truncates a decimal;
                // absent or non-numeric values give 320 dp here and 300 dp for the height below.
                width = Helper.dpToPx(context, config.getInt("w"));
            } catch (Exception ex) {
                width = Helper.dpToPx(context, 320);
            }

            try {
                height = Helper.dpToPx(context, config.getInt("h"));
            } catch (Exception ex) {
                height = Helper.dpToPx(context, 300);
            }

            try {
                excerptEnabled = Helper.optFlag(config.optJSONObject("excerpt"), "s");
            } catch (Exception ex) {
                excerptEnabled = false;
            }

            try {
                // When "excerpt" is absent, optJSONObject returns null and getString throws
                // NullPointerException, which the catch turns into black text; the same pattern
                // covers the t, by and date reads below.
                excerptColor = config.optJSONObject("excerpt").getString("fc");
            } catch (Exception ex) {
                excerptColor = "#000000";
            }

            try {
                excerptFontSize = config.optJSONObject("excerpt").getInt("fs");
            } catch (Exception ex) {
                excerptFontSize = 16;
            }

            try {
                // Reads the same fs key as excerptFontSize, so both sizes are equal when it is
                // set; only the fallbacks differ (16 and 18).
                excerptFontSizeLarge = config.optJSONObject("excerpt").getInt("fs");
            } catch (Exception ex) {
                excerptFontSizeLarge = 18;
            }

            try {
                titleColor = config.optJSONObject("t").getString("fc");
            } catch (Exception ex) {
                titleColor = "#000000";
            }

            try {
                titleFontSize = config.optJSONObject("t").getInt("fs");
            } catch (Exception ex) {
                titleFontSize = 18;
            }

            try {
                // Shares the t.fs value with titleFontSize; only the fallbacks 18 and 22 differ.
                titleFontSizeLarge = config.optJSONObject("t").getInt("fs");
            } catch (Exception ex) {
                titleFontSizeLarge = 22;
            }

            try {
                byEnabled = Helper.optFlag(config.optJSONObject("by"), "s");
            } catch (Exception ex) {
                // Unlike the excerpt flag, a failed read leaves the byline shown.
                byEnabled = true;
            }

            try {
                byColor = config.optJSONObject("by").getString("fc");
            } catch (Exception ex) {
                byColor = "#888888";
            }

            try {
                byFont = config.optJSONObject("by").getString("fn");
            } catch (Exception ex) {
                byFont = "HelveticaNeue-Light";
            }

            try {
                byFontSize = config.optJSONObject("by").getInt("fs");
            } catch (Exception ex) {
                byFontSize = 12;
            }

            try {
                // Same by.fs key as byFontSize; the fallbacks are 12 and 13.
                byFontSizeLarge = config.optJSONObject("by").getInt("fs");
            } catch (Exception ex) {
                byFontSizeLarge = 13;
            }

            // getInt and getString throw on an absent key, so the fallbacks 12 and "#ffffff" apply.
            try {
                tapFontSize = config.getInt("tap_fs");
            } catch (Exception ex) {
                tapFontSize = 12;
            }

            try {
                tapColor = config.getString("tap_fc");
            } catch (Exception ex) {
                tapColor = "#ffffff";
            }

            try {
                bySeparator = config.optJSONObject("by").getString("sp");
            } catch (Exception ex) {
                bySeparator = " | ";
            }

            try {
                // Reads the same by.fc key as byColor, so the two colors always match.
                byColorAlt = config.optJSONObject("by").getString("fc");
            } catch (Exception ex) {
                byColorAlt = "#888888";
            }

            try {
                // The corner radius is given in dp and converted like the margins; an absent value
                // gives 5 dp.
                cornerRadius = Helper.dpToPx(context, config.getInt("cr"));
            } catch (Exception ex) {
                cornerRadius = Helper.dpToPx(context, 5);
            }

            try {
                // Read from the top-level object, not from a nested block.
                shareEnabled = Helper.optFlag(config, "share");
            } catch (Exception ex) {
                shareEnabled = false;
            }

            try {
                sharingIconUrl = config.getString("sharingIcon");
            } catch (Exception ex) {
                sharingIconUrl = "";
            }

            try {
                dateEnabled = Helper.optFlag(config.optJSONObject("date"), "s");
            } catch (Exception ex) {
                // A failed read leaves the date shown, as for the byline.
                dateEnabled = true;
            }

            try {
                dateColor = config.optJSONObject("date").getString("fc");
            } catch (Exception ex) {
                dateColor = "#FF5600";
            }

            try {
                cardLabelEnabled = Helper.optFlag(config,"isCardLabelEnable");
            } catch (Exception ex) {
                cardLabelEnabled = false;
            }

            try {
                // The date font comes from a top-level key, unlike the date color and sizes, which
                // sit in the date object.
                dateFont = config.getString("dateFontFamily");
            } catch (Exception ex) {
                dateFont = "HelveticaNeue-Light";
            }

            try {
                dateFontSize = config.optJSONObject("date").getInt("fs");
            } catch (Exception ex) {
                dateFontSize = 12;
            }

            try {
                // Same date.fs key as dateFontSize; the fallbacks are 12 and 13.
                dateFontSizeLarge = config.optJSONObject("date").getInt("fs");
            } catch (Exception ex) {
                dateFontSizeLarge = 13;
            }
            try {
                // Also a top-level key, separate from the excerpt object that holds the excerpt
                // color and sizes.
                excerptFont = config.getString("excerptFontFamily");
            } catch (Exception ex) {
                excerptFont = "RobotoCondensed-Light";
            }
        }
    }
}
