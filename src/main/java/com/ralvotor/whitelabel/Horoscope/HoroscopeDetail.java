package com.ralvotor.whitelabel.Horoscope;

/**
 * One section of a sign's prediction (for example Health): its heading, text and icon.
 */
public class HoroscopeDetail {
    private String text;
    private String title;
    private int iconResId;

    public HoroscopeDetail() {
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }
}
