/*
 * Holds one day's forecast as display-ready strings and carries it between Android components as a
 * Parcelable. The JSON constructor copies each value through its setter, adds a degree-Celsius
 * suffix to temperatures and a label to humidity, and turns the timestamp key into a date string
 * through Helper. The Parcel constructor and writeToParcel move the same fields in the same order,
 * so the two must be changed together.
 */
package com.ralvotor.whitelabel.weather.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvotor.whitelabel.other.share.Helper;

import org.json.JSONObject;

public class DayForecast implements Parcelable {
    public String date;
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
     * Reads the strings in exactly the order writeToParcel writes them, with date last. If a field
     * is added or reordered on one side only, every later value lands in the wrong field.
     */
    protected DayForecast(Parcel in) {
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
        date = in.readString();
    }

    /**
     * Long.parseLong throws NumberFormatException for a non-numeric or empty timestamp, and a null
     * data object throws on the first optString call. Either exception leaves this constructor;
     * WeatherData.parseForecasts catches it and skips that entry.
     */
    public DayForecast(JSONObject data, String timestamp, String timezone) {
        setCityName(data.optString("city_name"));
        setCityPhoto(data.optString("city_photo"));
        setClouds(data.optString("clouds"));
        setDescription(data.optString("description"));
        setIcon(data.optString("icon"));
        setTemp(formatTemperature(data, "temp"));
        setPressure(data.optString("pressure"));
        // The humidity is stored with its label, so "65" becomes "Humidity: 65%". A missing key
        // gives the empty string from optString and therefore "Humidity: %".
        setHumidity("Humidity: " + data.optString("humidity") + "%");
        setTempMax(formatTemperature(data, "temp_max"));
        setTempMin(formatTemperature(data, "temp_min"));
        setWindSpeed(data.optString("wind_speed"));
        setWindDegree(data.optString("wind_degree"));
        setSunrise(data.optString("sunrise"));
        setSunset(data.optString("sunset"));
        // The date is formatted with the pattern dd-MM-yyyy HH:mm:ss in the given timezone and
        // becomes the only date this object shows.
        setDate(Helper.formatTimestamp(Long.parseLong(timestamp), timezone, "dd-MM-yyyy HH:mm:ss"));
    }


    /**
     * optInt drops the fraction of a number, so 21.7 becomes "21°C". A missing or non-numeric
     * value reads as 0 and gives "0°C".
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

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTemp() {
        return temp;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTemp(String temp) {
        this.temp = temp;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    public void setPressure(String pressure) {
        this.pressure = pressure;
    }

    public void setHumidity(String humidity) {
        this.humidity = humidity;
    }

    public void setTempMin(String tempMin) {
        this.tempMin = tempMin;
    }

    public void setTempMax(String tempMax) {
        this.tempMax = tempMax;
    }

    public void setWindSpeed(String windSpeed) {
        this.windSpeed = windSpeed;
    }

    public void setWindDegree(String windDegree) {
        this.windDegree = windDegree;
    }

    public void setClouds(String clouds) {
        this.clouds = clouds;
    }

    public void setSunrise(String sunrise) {
        this.sunrise = sunrise;
    }

    public void setSunset(String sunset) {
        this.sunset = sunset;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCityPhoto(String cityPhoto) {
        this.cityPhoto = cityPhoto;
    }

    /**
     * Android uses this to rebuild instances from a Parcel. WeatherData passes it to readTypedList
     * to restore its forecast list.
     */
    public static final Creator<DayForecast> CREATOR = new Creator<DayForecast>() {
        @Override
        public DayForecast createFromParcel(Parcel in) {
            return new DayForecast(in);
        }

        @Override
        public DayForecast[] newArray(int size) {
            return new DayForecast[size];
        }
    };

    /**
     * Writes the fields in the order the Parcel constructor reads them, with date last even though
     * it is declared first.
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
        dest.writeString(date);
    }
}
