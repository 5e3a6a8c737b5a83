/*
 * Reads the navigation menu settings: a menu type, a submenu flag, font sizes and colours for the
 * drawer menu and for a horizontal variant, and a submenu header style. Each field is read in its
 * own try block with a default. The horizontal values fall back to the matching drawer values, so
 * those drawer fields must be read first. The constructor ends by copying the values into the
 * alias fields and a new Drawer.
 */
package com.ralvotor.whitelabel.config2;

import org.json.JSONObject;

import com.ralvotor.whitelabel.other.share.Helper;

public class MenuConfig {
    public HeaderStyle submenu;

    public String type;
    public boolean hasSubmenu;
    public String headerFontColor;
    public int fontSize;
    public int horizontalFontSize;
    public int secondaryFontSize;

    public String menuColor;
    public String horizontalMenuColor;

    public String fontColor;
    public String horizontalFontColor;

    public String selectedColor;
    public String horizontalSelectedColor;

    // The same values under the names the screens read them by.
    public String style;
    public boolean subcategoriesAsTabs;
    public String tabBackgroundColor, tabTextColor, tabIndicatorColor, drawerBackgroundColor;
    public String tabBackground, tabText, tabIndicator;
    public int tabTextSize;
    public Drawer drawer;

    /**
     * Drawer list style. Its children are hidden when subcategories are shown as tabs.
     */
    public static class Drawer {
        public String textColor, selectedTextColor, selectedBgColor;
        public boolean hideChildren;
        public int textSize;
    }

    /**
     * A null json makes every read throw, which gives the defaults. These are type
     * "LeftSlidingMenuDrawer", no submenu, font size 15, white menu, black text and "#888888"
     * selection, with the horizontal values equal to these.
     */
    public MenuConfig(JSONObject json) {

        try {
            this.type = json.getString("type");
        } catch (Exception e) {
            this.type = "LeftSlidingMenuDrawer";
        }

        try {
            this.hasSubmenu = Helper.optFlag(json.getJSONObject("submenu"),"s");
        } catch (Exception e) {
            this.hasSubmenu = false;
        }
        // A "TopTabsPagerMenu" type forces hasSubmenu to true regardless of the submenu flag, so
        // subcategoriesAsTabs and drawer.hideChildren become true as well.
        if(type.equalsIgnoreCase("TopTabsPagerMenu")){
            this.hasSubmenu=true;
        }

        try {
            this.fontSize = json.getInt("fs");
        } catch (Exception e) {
            this.fontSize = 15;
        }
        try {
            this.secondaryFontSize = json.getInt("fs");
        } catch (Exception ignored) {
            this.secondaryFontSize = 16;
        }

        try {
            this.menuColor = json.getString("mc");
        } catch (Exception e) {
            this.menuColor = "#ffffff";
        }

        try {
            this.fontColor = json.getString("fc");
        } catch (Exception e) {
            this.fontColor = "#000000";
        }

        try {
            this.selectedColor = json.getString("smc");
        } catch (Exception e) {
            this.selectedColor = "#888888";
        }

        try {
            this.horizontalMenuColor = json.getString("horiz_mc");
        } catch (Exception e) {
            // The fallback uses menuColor, which is already set above. For example, with only
            // "mc":"#222222" both menuColor and horizontalMenuColor become "#222222".
            this.horizontalMenuColor = this.menuColor;
        }

        try {
            this.horizontalFontColor = json.getString("horiz_fc");
        } catch (Exception e) {
            this.horizontalFontColor = this.fontColor;
        }

        try {
            // getInt throws on a missing "horiz_fs", so the fontSize fallback applies.
            this.horizontalFontSize = json.getInt("horiz_fs");
        } catch (Exception e) {
            this.horizontalFontSize = this.fontSize;
        }


        try {
            this.horizontalSelectedColor = json.getString("horiz_smc");
        } catch (Exception e) {
            this.horizontalSelectedColor = this.selectedColor;
        }



        try {
            this.headerFontColor = json.getString("hfc");
        } catch (Exception e) {
            // A missing header font colour is marked by an empty string, not null.
            this.headerFontColor = "";
        }


        try {
            // The same "submenu" object that supplies the flag also supplies this header style.
            // Without it, submenu is null.
            this.submenu = new HeaderStyle(json.getJSONObject("submenu"));
        } catch (Exception e) {
            this.submenu = null;
        }

        style = type;
        subcategoriesAsTabs = hasSubmenu;
        // Chained assignment gives both alias names the same value. For example,
        // tabBackgroundColor and tabBackground both equal horizontalMenuColor.
        tabBackgroundColor = tabBackground = horizontalMenuColor;
        tabTextColor = tabText = horizontalFontColor;
        tabIndicatorColor = tabIndicator = horizontalSelectedColor;
        tabTextSize = horizontalFontSize;
        drawerBackgroundColor = menuColor;
        drawer = new Drawer();
        // The drawer's selected text colour reuses the normal font colour, while the selection
        // highlight goes to selectedBgColor.
        drawer.textColor = drawer.selectedTextColor = fontColor;
        drawer.selectedBgColor = selectedColor;
        drawer.hideChildren = hasSubmenu;
        drawer.textSize = fontSize;
    }
}
