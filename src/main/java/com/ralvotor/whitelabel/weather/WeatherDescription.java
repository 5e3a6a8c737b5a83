/*
 * onCreate binds eleven text views, an image and a horizontal list, then fills them through
 * onWeatherLoaded. The data comes either straight from the parcelable extra or from a
 * WeatherFetcher that gets this activity as its WeatherCallback. A place result under
 * MainActivityNewDesign.PLACE_PICKER_REQUEST saves the city, sets the result and fetches again. So
 * onWeatherLoaded can run several times, overwriting the views and replacing the list adapter each
 * time.
 */
package com.ralvotor.whitelabel.weather;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;
import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.other.share.Helper;
import com.ralvotor.whitelabel.sandesh.R;
import com.ralvotor.whitelabel.weather.model.WeatherData;
import com.squareup.picasso.Picasso;

/**
 * Full weather screen: the weather passed as "weatherData" (or, without it, the saved city's
 * weather) with the hourly forecast. "Change city" picks a place; the new city is saved under the
 * "CITY" preference of WeatherController and the result is RESULT_OK, which tells the caller to
 * reload its own weather.
 */
public class WeatherDescription extends BaseActivity implements WeatherFetcher.WeatherCallback {

    /**
     * Holds this same activity and is set first thing in onCreate.
     */
    Activity activity;

    private TextView cityText, temperatureText, weatherTypeText, maxText, minText, humidityText,
            pressureText, windText, cloudsText, sunriseText, sunsetText;
    private ImageView conditionImage;
    private RecyclerView hourlyList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_weather_description);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // setSupportActionBar has just installed the toolbar, so the action bar is present here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Weather");
        Helper.setActionBarColor(this);

        cityText = (TextView) findViewById(R.id.city);
        temperatureText = (TextView) findViewById(R.id.tempTV);
        weatherTypeText = (TextView) findViewById(R.id.weatherTypeTV);
        maxText = (TextView) findViewById(R.id.maxTV);
        minText = (TextView) findViewById(R.id.minTV);
        humidityText = (TextView) findViewById(R.id.humidTV);
        pressureText = (TextView) findViewById(R.id.pressureTV);
        windText = (TextView) findViewById(R.id.windspeedTV);
        cloudsText = (TextView) findViewById(R.id.cloudsTV);
        sunriseText = (TextView) findViewById(R.id.sunriseTV);
        sunsetText = (TextView) findViewById(R.id.sunsetTV);
        conditionImage = (ImageView) findViewById(R.id.image);
        hourlyList = (RecyclerView) findViewById(R.id.hourBaseRV);
        // With a horizontal orientation the hourly items scroll sideways. reverseLayout false
        // keeps the first forecast at the start.
        hourlyList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        findViewById(R.id.changeCityTV).setOnClickListener(new WeatherDescriptionClickListener(this));

        // getParcelableExtra returns null when the caller passes no weather, and that selects the
        // fetch branch.
        WeatherData weatherData = getIntent().getParcelableExtra("weatherData");
        if (weatherData != null) {
            onWeatherLoaded(weatherData);
        } else {
            // The city is read from the preference file named after WeatherController under the
            // key "CITY", the same place onActivityResult writes it.
            new WeatherFetcher(this, this,
                    Helper.getPrefString(this, WeatherController.class.getName(), "CITY"));
        }
    }

    @Override
    public void onWeatherLoaded(WeatherData weather) {
        // Each getter's value is set as text directly, so any units or formatting come from
        // WeatherData.
        cityText.setText(weather.getCityName());
        temperatureText.setText(weather.getTemp());
        weatherTypeText.setText(weather.getDescription());
        maxText.setText(weather.getTempMax());
        minText.setText(weather.getTempMin());
        humidityText.setText(weather.getHumidity());
        pressureText.setText(weather.getPressure());
        windText.setText(weather.getWindSpeed());
        cloudsText.setText(weather.getClouds());
        sunriseText.setText(weather.getSunrise());
        sunsetText.setText(weather.getSunset());
        // Without an icon the image is left showing whatever it showed before.
        if (weather.getIcon() != null && !TextUtils.isEmpty(weather.getIcon())) {
            Picasso.with(this).load(weather.getIcon()).into(conditionImage);
        }
        // A new adapter on every load replaces the previous hourly list. The string tells the
        // adapter which screen uses it.
        hourlyList.setAdapter(new ForecastAdapter(weather.getForecasts(), this, "WeatherDescription"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and RESULT_OK must match; a cancelled pick leaves the city, the
        // result and the screen unchanged.
        if (requestCode == MainActivityNewDesign.PLACE_PICKER_REQUEST && resultCode == RESULT_OK) {
            Place place = PlaceAutocomplete.getPlace(this, data);
            // A null place or name also changes nothing.
            if (place != null && place.getName() != null) {
                String city = place.getName().toString();
                // Because this is the key onCreate reads, a later opening of this screen without a
                // weather extra shows this city.
                Helper.putStringPref(this, WeatherController.class.getName(), "CITY", city);
                // The result is set before the fetch, so the caller learns of the new city even if
                // the fetch fails or the user leaves first.
                setResult(RESULT_OK);
                new WeatherFetcher(this, this, city);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes the activity instead of navigating to a parent, so the result set
        // above reaches the caller.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
