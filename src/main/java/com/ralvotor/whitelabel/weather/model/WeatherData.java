/*
 * Builds the current weather for one city, and a list of DayForecast objects, from a response
 * whose "data" object holds the current values plus a "forecast" object keyed by timestamp. The
 * JSON constructor fills the fields through setters. It stores the timezone before sunrise, sunset
 * and the forecasts are parsed, because all three read it back through getTimezone(). For
 * Parcelable transport the scalar strings are written first and the forecast list last through
 * writeTypedList, and each element is restored with DayForecast.CREATOR.
 */
package com.ralvotor.whitelabel.weather.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.ralvotor.whitelabel.other.share.Helper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class WeatherData implements Parcelable {
    public String timezone;
    public String icon;
    public String description;
    public String temp;
    public String pressure;
    public String humidity;
    public String tempMin;
    public String tempMax;
    public String windSpeed;
    public String windDegree;
    public String clouds;
    public String sunrise;
    public String sunset;
    public String cityName;
    public String cityPhoto;

    /**
     * A null response or a missing "data" object leaves every field null and forecasts empty. The
     * outer catch keeps this constructor from throwing, so fields set before a failure keep their
     * values and later ones stay null.
     */
    public WeatherData(Context context, JSONObject response) {
        try {
            if (response != null) {
                JSONObject data = response.optJSONObject("data");
                if (data != null) {
                    setCityName(data.optString("city_name"));
                    setCityPhoto(data.optString("city_photo"));
                    setClouds(data.optString("clouds"));
                    setDescription(data.optString("description"));
                    setIcon(data.optString("icon"));
                    setTemp(formatTemperature(data, "temp"));
                    setPressure(data.optString("pressure"));
                    // Unlike DayForecast, humidity is kept as the raw string without a label or
                    // percent sign.
                    setHumidity(data.optString("humidity"));
                    setTempMax(formatTemperature(data, "temp_max"));
                    setTempMin(formatTemperature(data, "temp_min"));
                    setWindSpeed(data.optString("wind_speed"));
                    setWindDegree(data.optString("wind_degree"));
                    // The timezone must be set here, ahead of the sunrise/sunset conversion and
                    // parseForecasts, which both read it through getTimezone().
                    setTimezone(data.optString("timezone"));

                    // This inner try keeps a bad sunrise or sunset value from stopping forecast
                    // parsing. Long.parseLong("") throws for a missing key. Both setters run only
                    // after both values convert, so one bad value leaves both fields null.
                    try {
                        // The pattern "hh:mm a" gives 12-hour clock times with an AM/PM marker.
                        String sunRise = Helper.formatTimestamp(Long.parseLong(data.optString("sunrise")), getTimezone(), "hh:mm a");
                        String sunset = Helper.formatTimestamp(Long.parseLong(data.optString("sunset")), getTimezone(), "hh:mm a");
                        setSunrise(sunRise);
                        setSunset(sunset);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    parseForecasts(data, getTimezone());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The forecasts field initializer runs before this body, so readTypedList has an empty list to
     * fill. The read order mirrors writeToParcel, and the list comes last.
     */
    protected WeatherData(Parcel in) {
        icon = in.readString();
        description = in.readString();
        temp = in.readString();
        pressure = in.readString();
        humidity = in.readString();
        tempMin = in.readString();
        tempMax = in.readString();
        windSpeed = in.readString();
        windDegree = in.readString();
        clouds = in.readString();
        sunrise = in.readString();
        sunset = in.readString();
        cityName = in.readString();
        cityPhoto = in.readString();
        in.readTypedList(forecasts, DayForecast.CREATOR);
    }

    /**
     * optInt truncates a number such as 18.9 to "18°C". A missing or non-numeric value reads as 0
     * and gives "0°C".
     */
    private String formatTemperature(JSONObject data, String key) {
        String temperature = "";
        try {
            int temperatureValue = data.optInt(key);
            temperature = Integer.toString(temperatureValue) + "\u00B0C";
        } catch (Exception ex) {
            ex.printStackTrace();
            temperature = data.optString(key) + "\u00B0C";
        }
        return temperature;
    }

    /**
     * Each key of the "forecast" object is a timestamp string that becomes the DayForecast date.
     * An entry is skipped when its constructor throws, for example for a non-numeric key or a
     * non-object value. The list follows the iteration order of keys() and is not sorted. If
     * "forecast" is absent, keys() is called on null and the exception reaches the outer catch in
     * the constructor, after the list has already been cleared.
     */
    private void parseForecasts(JSONObject data, String timeZone) {
        JSONObject forecasts = data.optJSONObject("forecast");
        // Clearing first means a second parse replaces the list instead of appending to it.
        this.forecasts.clear();
        Iterator<String> iteratorKeys = forecasts.keys();
        while(iteratorKeys.hasNext()) {
            String key = iteratorKeys.next();
            try {
                JSONObject forecast = forecasts.optJSONObject(key);
                DayForecast dayForecast = new DayForecast(forecast, key, timeZone);
                this.forecasts.add(dayForecast);
            } catch (Exception ex) {
                continue;
            }
        }
    }

    /**
     * Leaves every field null and forecasts as an empty list.
     */
    public WeatherData() {
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIcon() {
        return icon;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setTemp(String temp) {
        this.temp = temp;
    }

    public String getTemp() {
        return temp;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setPressure(String pressure) {
        this.pressure = pressure;
    }

    public String getPressure() {
        return pressure;
    }

    public void setHumidity(String humidity) {
        this.humidity = humidity;
    }

    public String getHumidity() {
        return humidity;
    }

    public void setTempMin(String tempMin) {
        this.tempMin = tempMin;
    }

    public String getTempMin() {
        return tempMin;
    }

    public void setTempMax(String tempMax) {
        this.tempMax = tempMax;
    }

    public String getTempMax() {
        return tempMax;
    }

    public void setWindSpeed(String windSpeed) {
        this.windSpeed = windSpeed;
    }

    public String getWindSpeed() {
        return windSpeed;
    }

    public void setWindDegree(String windDegree) {
        this.windDegree = windDegree;
    }

    public String getWindDegree() {
        return windDegree;
    }

    public String getClouds() {
        return clouds;
    }

    public void setClouds(String clouds) {
        this.clouds = clouds;
    }

    public String getSunrise() {
        return sunrise;
    }

    public void setSunrise(String sunrise) {
        this.sunrise = sunrise;
    }

    public String getSunset() {
        return sunset;
    }

    public void setSunset(String sunset) {
        this.sunset = sunset;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityPhoto() {
        return cityPhoto;
    }

    public void setCityPhoto(String cityPhoto) {
        this.cityPhoto = cityPhoto;
    }

    public static final Creator<WeatherData> CREATOR = new Creator<WeatherData>() {
        @Override
        public WeatherData createFromParcel(Parcel in) {
            return new WeatherData(in);
        }

        @Override
        public WeatherData[] newArray(int size) {
            return new WeatherData[size];
        }
    };

    /**
     * Field initializers run before any constructor body, so both construction paths can rely on
     * this list being non-null.
     */
    private List<DayForecast> forecasts = new ArrayList<>();

    /**
     * Returns the live internal list as a raw type. Changes a caller makes show up in this object
     * and in what gets parceled.
     */
    public List getForecasts() {
        return forecasts;
    }

    /**
     * The order must match the Parcel constructor. Each forecast is written by
     * DayForecast.writeToParcel through writeTypedList.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(icon);
        dest.writeString(description);
        dest.writeString(temp);
        dest.writeString(pressure);
        dest.writeString(humidity);
        dest.writeString(tempMin);
        dest.writeString(tempMax);
        dest.writeString(windSpeed);
        dest.writeString(windDegree);
        dest.writeString(clouds);
        dest.writeString(sunrise);
        dest.writeString(sunset);
        dest.writeString(cityName);
        dest.writeString(cityPhoto);
        dest.writeTypedList(forecasts);
    }
}
