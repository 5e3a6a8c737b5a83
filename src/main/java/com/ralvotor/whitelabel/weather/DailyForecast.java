package com.ralvotor.whitelabel.weather;

import org.json.JSONObject;

/**
 * One day of a daily forecast: openweathermap icon code, day as epoch seconds, whole-degree
 * maximum and minimum temperatures and a description.
 */
public class DailyForecast {
    private String icon;
    private long date;
    private int tempMax;
    private int tempMin;
    private String description;

    public DailyForecast(JSONObject data, long date) {
        this.date = date;
        icon = data.optString("icon");
        tempMax = data.optInt("temp_max");
        tempMin = data.optInt("temp_min");
        description = data.optString("description");
    }

    public String getIcon() {
        return icon;
    }

    public long getDate() {
        return date;
    }

    public int getTempMax() {
        return tempMax;
    }

    public int getTempMin() {
        return tempMin;
    }

    public String getDescription() {
        return description;
    }
}
