/*
 * Fetches weather for a city without any views and hands the parsed result to a WeatherCallback.
 * Constructing it starts the request at once, with the same URL building and the same WEATHER_DATA
 * preference as WeatherController, so both read and overwrite one stored response. The callback
 * fires only with fresh data that has a city name or with a stored copy that builds without error;
 * when neither exists it is never called.
 */
package com.ralvotor.whitelabel.weather;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.other.request.NetworkManager;
import com.ralvotor.whitelabel.other.share.Helper;
import com.ralvotor.whitelabel.weather.model.WeatherData;

import org.json.JSONException;
import org.json.JSONObject;

public class WeatherFetcher {
    private Context context;
    private WeatherCallback listener;
    private WeatherData weatherData;

    public interface WeatherCallback {
        void onWeatherLoaded(WeatherData weatherResponse);
    }

    /**
     * context and listener are set before fetchWeather, whose handlers use both. Unlike the
     * controller there is no location lookup: an empty city goes straight to Delhi, and New York
     * is sent as New%20York.
     */
    public WeatherFetcher(Context context, WeatherCallback listener, String city) {
        this.context = context;
        this.listener = listener;

        String cityName = city;
        if (cityName == null || TextUtils.isEmpty(cityName)) {
            cityName = "Delhi";
        }
        String url = AppConfig.weatherUrl + Uri.encode(cityName, " ");
        url = url.replaceAll("\\s+", "%20");
        fetchWeather(url);
    }

    /**
     * Calls back with the stored response. When nothing is stored, or building the data throws, it
     * only logs and the callback is not invoked.
     */
    private void loadCachedWeather() {
        String cachedWeatherResponse = Helper.getPrefString(context, WeatherController.class.getName(), "WEATHER_DATA");
        if (cachedWeatherResponse != null && !TextUtils.isEmpty(cachedWeatherResponse)) {
            JSONObject jsonObject = null;
            try {
                jsonObject = JSONObjectInstrumentation.init(cachedWeatherResponse);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                weatherData = new WeatherData(context, jsonObject);
                listener.onWeatherLoaded(weatherData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void fetchWeather(String url) {
        AppConfig appConfig = AppConfig.initialize(context);
        if (appConfig.isNetworkAvailable()) {
            NetworkManager networkManager = NetworkManager.getInstance(context);
            networkManager.requestJson(url, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    // A reply is accepted only with a true status field and a non-null city name.
                    // It is then saved over the stored copy before the callback runs; any other
                    // outcome tries the stored copy instead.
                    if (jsonObject != null && jsonObject.optBoolean("status")) {
                        try {
                            weatherData = new WeatherData(context, jsonObject);
                            if (weatherData != null && weatherData.getCityName() != null) {
                                Helper.putStringPref(context, WeatherController.class.getName(), "WEATHER_DATA", !(jsonObject instanceof JSONObject) ? jsonObject.toString() : JSONObjectInstrumentation.toString(jsonObject));
                                listener.onWeatherLoaded(weatherData);
                            } else {
                                loadCachedWeather();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            loadCachedWeather();
                        }
                    } else {
                        loadCachedWeather();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    loadCachedWeather();
                }
            });
        } else {
            // With no network only the cached response is consulted.
            Toast.makeText(context, "No Network Found", Toast.LENGTH_SHORT).show();
            loadCachedWeather();
        }
    }
}
