/*
 * Drives the weather card: it finds the card's views, chooses a city, requests that city's weather
 * over the network and renders it, falling back to the last stored response when there is no
 * network, the request fails or the reply is unusable. loadWeather saves the chosen city and
 * starts requestWeather, which on success saves the raw JSON under WEATHER_DATA before rendering;
 * showCachedWeather replays that JSON through the same showWeather. cachedWeather keeps the last
 * parsed data, which a tap on the card hands to WeatherDescription.
 */
package com.ralvotor.whitelabel.weather;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;
import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.config.Category;
import com.ralvotor.whitelabel.config2.WeatherCardConfig;
import com.ralvotor.whitelabel.other.request.NetworkManager;
import com.ralvotor.whitelabel.other.share.Helper;
import com.ralvotor.whitelabel.sandesh.R;
import com.ralvotor.whitelabel.weather.model.DayForecast;
import com.ralvotor.whitelabel.weather.model.WeatherData;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class WeatherController {
    private int pageIndex = 1;
    private Context context;
    private TextView cityText;
    private TextView dateText;
    private TextView maxText;
    private TextView minText;
    private TextView temperatureText;
    private TextView weatherTypeText;
    private TextView windText;
    private TextView cloudsText;
    private TextView sunriseText;
    private TextView sunsetText;
    private TextView humidityText;
    private TextView pressureText;
    private TextView changeCityText;
    private ImageView conditionImage;
    RelativeLayout headerLayout;
    private LinearLayout contentLayout;
    private RecyclerView hourlyList;
    private Button tryAgainButton;
    private ProgressBar progressBar;
    private CircleImageView cityImage;
    private ForecastAdapter hourlyAdapter;
    /**
     * Last successfully parsed weather, from the network or from the stored JSON; the card click
     * passes it on only when it has a city name.
     */
    private WeatherData cachedWeather;
    /**
     * Set in initialize only when the given category is a WeatherCardConfig; while it is null,
     * bindViews keeps the layout's own colours.
     */
    private WeatherCardConfig themeConfig;
    private CardView cardView;
    private LinearLayout noNetworkLayout;

    WeatherData currentWeather = new WeatherData();
    private List<DayForecast> forecastList = new ArrayList<>();

    public WeatherController() {
    }

    public WeatherController(Context context) {
        this.context = context;
    }

    /**
     * Shrinks the last endPosition characters to 80% size and greys them, for unit suffixes. For
     * "Wind: 12 km/h" (13 characters) with endPosition 4 the span covers indices 9 to 13, the
     * km/h. Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at the edges is not
     * styled. The text must be at least endPosition long, or the start index goes negative.
     */
    private SpannableString buildSpannedText(String textToBeSet, int endPosition) {
        SpannableString spannableString;
        int finalLength = textToBeSet.length();
        spannableString = new SpannableString(textToBeSet);
        spannableString.setSpan(
                new RelativeSizeSpan(0.8f), finalLength - endPosition, finalLength, 33);
        spannableString.setSpan(
                new ForegroundColorSpan(Color.DKGRAY), finalLength - endPosition, finalLength, 0);
        return spannableString;
    }

    /**
     * Returns the locality of the device's last known position via the platform Geocoder, or an
     * empty string when no provider is enabled, no fix is cached, no address is found or the
     * lookup throws IOException. The locality itself can be null, which loadWeather also treats as
     * missing. GpsTracker already runs its lookup in its constructor, and getLocation repeats it.
     */
    private String detectCityName() {
        String cityName = "";
        try {
            GpsTracker gpsTracker = new GpsTracker(context);
            if (gpsTracker.canGetLocation) {
                Location location = gpsTracker.getLocation();
                if (location != null) {
                    double lat = location.getLatitude();
                    double lng = location.getLongitude();
                    Geocoder geocoder = new Geocoder(context, Locale.getDefault());
                    List<Address> addresses = geocoder.getFromLocation(lat, lng, 1);
                    if (addresses != null && addresses.size() > 0) {
                        Address address = addresses.get(0);
                        cityName = address.getLocality();
                        System.out.println(cityName);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return cityName;
    }

    private void bindViews(View rootView) {
        cardView = (CardView) rootView.findViewById(R.id.card_view);
        conditionImage = (ImageView) rootView.findViewById(R.id.image);
        noNetworkLayout = (LinearLayout) rootView.findViewById(R.id.noNetworkLayout);
        cityText = (TextView) rootView.findViewById(R.id.city);

        maxText = (TextView) rootView.findViewById(R.id.maxTV);
        minText = (TextView) rootView.findViewById(R.id.minTV);
        dateText = (TextView) rootView.findViewById(R.id.dateTV);
        humidityText = (TextView) rootView.findViewById(R.id.humidTV);
        pressureText = (TextView) rootView.findViewById(R.id.pressureTV);
        sunsetText = (TextView) rootView.findViewById(R.id.sunsetTV);
        sunriseText = (TextView) rootView.findViewById(R.id.sunriseTV);
        windText = (TextView) rootView.findViewById(R.id.windspeedTV);
        cloudsText = (TextView) rootView.findViewById(R.id.cloudsTV);
        temperatureText = (TextView) rootView.findViewById(R.id.tempTV);
        weatherTypeText = (TextView) rootView.findViewById(R.id.weatherTypeTV);
        changeCityText = (TextView) rootView.findViewById(R.id.changeCityTV);
        progressBar = (ProgressBar) rootView.findViewById(R.id.weatherPB);
        progressBar.setVisibility(View.VISIBLE);

        tryAgainButton = (Button) rootView.findViewById(R.id.tryAgainBT);

        hourlyList = (RecyclerView) rootView.findViewById(R.id.hourBaseRV);

        // On tablets the hourly list is forced to a height of 200 raw pixels, since LayoutParams
        // heights are in pixels; a failure here is logged and the layout's height is kept.
        if(Helper.isTabletScreen(context)){
            try{
                ViewGroup.LayoutParams params = hourlyList.getLayoutParams();
                params.height = 200;
                hourlyList.setLayoutParams(params);
            }catch(Exception e){
                e.printStackTrace();
            }
        }

        cityImage = (CircleImageView) rootView.findViewById(R.id.cityImageIV);
        LinearLayoutManager horizontalLayoutManager1 = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        hourlyList.setLayoutManager(horizontalLayoutManager1);
        headerLayout = (RelativeLayout) rootView.findViewById(R.id.headerLL);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.ll);
        // Each theme colour is applied only when non-empty. Color.parseColor throws on an
        // unparseable string, and because one try wraps all three, a bad card colour also skips
        // the font colours after it.
        try {
            if (themeConfig != null) {
                String cardBgStr = themeConfig.cardBg;
                String fontColor = themeConfig.fontColor;
                String cityFontColor = themeConfig.cityFontColor;
                if (cardBgStr != null && !TextUtils.isEmpty(cardBgStr)) {
                    headerLayout.setBackgroundColor(Color.parseColor(cardBgStr));
                }
                if (fontColor != null && !TextUtils.isEmpty(fontColor)) {
                    int colorInt = Color.parseColor(fontColor);
                    temperatureText.setTextColor(colorInt);
                    weatherTypeText.setTextColor(colorInt);
                    cityText.setTextColor(colorInt);
                }
                if (cityFontColor != null && !TextUtils.isEmpty(cityFontColor)) {
                    int colorInt = Color.parseColor(cityFontColor);
                    changeCityText.setTextColor(colorInt);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes every field of the given data into the card's views, then swaps in a new hourly
     * adapter. The empty source passed to ForecastAdapter keeps that adapter's default text
     * colours.
     */
    private void showWeather(WeatherData weatherResponse) {
        WeatherData currentWeather = weatherResponse;
        cityText.setText(currentWeather.getCityName());
        maxText.setText("Max: " + currentWeather.getTempMax());
        minText.setText("Min:  " + currentWeather.getTempMin());
        pressureText.setText("Pressure: " + currentWeather.getPressure() + " mBar");
        String windSpeed=currentWeather.getWindSpeed();
        cloudsText.setText("Clouds: " + currentWeather.getClouds());
        temperatureText.setText(currentWeather.getTemp());

        humidityText.setText("Humidity: " + currentWeather.getHumidity() + "%");
        dateText.setText(Helper.formatNow("dd MMM yyyy"));
        SpannableString spannableString = buildSpannedText("Wind: "+windSpeed+" km/h", 4);
        windText.setText(spannableString);
        String sunriseText1 = "Sunrise: "+currentWeather.getSunrise();
        SpannableString spannableString2 = buildSpannedText(sunriseText1, 2);
        sunriseText.setText(spannableString2);
        SpannableString spannableString3 = buildSpannedText("Sunset : "+currentWeather.getSunset(), 2);
        sunsetText.setText(spannableString3);
        String pressureString="Pressure: "+currentWeather.getPressure()+" hpa";
        SpannableString spannableString4 = buildSpannedText(pressureString, 3);
        pressureText.setText(spannableString4);
        String conditionText = currentWeather.getDescription();
        // The description is capitalised only when non-empty, e.g. clear SKY becomes Clear sky.
        if(conditionText!=null && !TextUtils.isEmpty(conditionText)){
            conditionText=conditionText.substring(0,1).toUpperCase()+conditionText.substring(1,conditionText.length()).toLowerCase();
        }
        weatherTypeText.setText(conditionText);
        if(currentWeather.getIcon()!=null && !TextUtils.isEmpty(currentWeather.getIcon())) {
            Picasso.with(context).load(currentWeather.getIcon()).resize(80, 80).into(conditionImage);
        }

        // With a city photo, the text block is placed left of the temperature view and the photo
        // shown. Without one, the rule is removed and the image hidden;
        // RelativeLayout.LayoutParams.removeRule exists only from API 17 (JELLY_BEAN_MR1), hence
        // the version check.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
        if (currentWeather.getCityPhoto()!=null && !TextUtils.isEmpty(currentWeather.getCityPhoto())) {
            cityImage.setVisibility(View.VISIBLE);

            Picasso.with(context).load(currentWeather.getCityPhoto()).into(cityImage);
            try {
                params.addRule(RelativeLayout.LEFT_OF, R.id.tempTV);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    params.removeRule(RelativeLayout.LEFT_OF);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
           cityImage.setVisibility(View.GONE);
        }
        // A new adapter is built on every call, and it reports at most 8 items.
        forecastList = currentWeather.getForecasts();
        hourlyAdapter = new ForecastAdapter(forecastList, context, "");
        hourlyList.setAdapter(hourlyAdapter);

    }

    /**
     * Chooses the city in order: the argument, then the detected locality, then Delhi, and stores
     * the choice under CITY before the request. Uri.encode with space as an allowed character
     * escapes everything else, and the regex then turns each run of whitespace into one %20, so
     * "New  Delhi" becomes New%20Delhi.
     */
    private void loadWeather(String city) {
        String cityName = city;
        if (city == null || TextUtils.isEmpty(city)) {
            cityName = detectCityName();
        }
        if(cityName == null || TextUtils.isEmpty(cityName)){
            cityName = "Delhi";
        }
        Helper.putStringPref(context, WeatherController.class.getName(), "CITY", cityName);
        String url = AppConfig.weatherUrl + Uri.encode(cityName, " ");
        url = url.replaceAll("\\s+", "%20");
        // Shows the spinner and hides the no-network panel before the request; the response
        // handler or showCachedWeather hides the spinner again.
        progressBar.setVisibility(View.VISIBLE);
        noNetworkLayout.setVisibility(View.GONE);
        requestWeather(url);
    }

    /**
     * Replays the stored WEATHER_DATA JSON through showWeather. If parsing fails, jsonObject stays
     * null and is still passed to WeatherData; any exception while building or showing the data is
     * logged. The no-network panel appears only when nothing is stored.
     */
    private void showCachedWeather() {
        progressBar.setVisibility(View.GONE);
        noNetworkLayout.setVisibility(View.GONE);
        String cachedWeatherResponse = Helper.getPrefString(this.context, WeatherController.class.getName(), "WEATHER_DATA");
        if (cachedWeatherResponse != null && !TextUtils.isEmpty(cachedWeatherResponse)) {
            JSONObject jsonObject = null;
            try {
                jsonObject = JSONObjectInstrumentation.init(cachedWeatherResponse);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                cachedWeather = new WeatherData(context, jsonObject);
                showWeather(cachedWeather);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            noNetworkLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Without a network the stored response is shown at once, along with a toast. Otherwise a JSON
     * request goes through NetworkManager. A reply counts only when its status field is true
     * (optBoolean gives false when it is missing) and the parsed data has a city name. Only then
     * is it saved under WEATHER_DATA, replacing the previous copy, and shown. Every other outcome,
     * including a Volley error, falls back to the stored copy.
     */
    private void requestWeather(String url) {
        AppConfig appConfig = AppConfig.initialize(context);
        if (appConfig.isNetworkAvailable()) {
            NetworkManager networkManager = NetworkManager.getInstance(context);
            networkManager.requestJson(url, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    if (jsonObject != null && jsonObject.optBoolean("status")) {
                        try {
                            cachedWeather = new WeatherData(WeatherController.this.context, jsonObject);

                            if (cachedWeather != null && cachedWeather.getCityName() != null) {
                                Helper.putStringPref(context, WeatherController.class.getName(), "WEATHER_DATA",!(jsonObject instanceof JSONObject)?jsonObject.toString():JSONObjectInstrumentation.toString(jsonObject));
                                showWeather(cachedWeather);
                            } else {
                                showCachedWeather();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            showCachedWeather();
                        }
                    } else {
                        showCachedWeather();
                    }

                    // Runs after every branch of the response handler, so the spinner is hidden
                    // whichever path was taken; the error listener relies on showCachedWeather for
                    // this.
                    progressBar.setVisibility(View.GONE);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    showCachedWeather();
                }
            });
        } else {
            showCachedWeather();
            Toast.makeText(WeatherController.this.context, "No Network Found", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Order matters here: the theme is stored before bindViews, which reads it, and bindViews runs
     * before loadWeather, which uses the views it finds.
     */
    public void initialize(View rootView, String city, Category category) {
        try {
            if (category instanceof WeatherCardConfig) {
                themeConfig = (WeatherCardConfig) category;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        bindViews(rootView);
        loadWeather(city);

        // Opens the Places autocomplete overlay. The context must be an Activity for the cast, and
        // the picked place returns to that activity's onActivityResult under PLACE_PICKER_REQUEST.
        // If Play Services is missing or needs repair, the exception is swallowed and the tap does
        // nothing.
        changeCityText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Activity activity = (Activity) context;
                    activity
                            .startActivityForResult(
                                    new PlaceAutocomplete.IntentBuilder(PlaceAutocomplete.MODE_OVERLAY).build(activity),
                                    MainActivityNewDesign.PLACE_PICKER_REQUEST);
                } catch (GooglePlayServicesRepairableException e) {
                } catch (GooglePlayServicesNotAvailableException e) {
                }
            }
        });

        tryAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry loads the same city again (or detects it again when none was given).
                loadWeather(city);
            }
        });

        // Opens WeatherDescription with request code 111, adding the weatherData extra only once
        // data with a city name has been loaded; before that the screen starts without it.
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, WeatherDescription.class);
                if (cachedWeather != null && cachedWeather.getCityName() != null) {
                    intent.putExtra("weatherData", cachedWeather);
                }
                ((Activity)context).startActivityForResult(intent, 111);
            }
        });
    }
}
