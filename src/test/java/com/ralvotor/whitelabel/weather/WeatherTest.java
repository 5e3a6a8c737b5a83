/*
 * Covers the weather feature: the toolbar temperature on the main screen, the WeatherDescription
 * screen and its city picker, and the weather card driven by WeatherController. It also covers
 * GpsTracker's last known fix, WeatherFetcher's city fallback and WeatherData parsing. The saved
 * city lives in Helper's string preferences under WeatherController's class name and key CITY, and
 * the tests write or read it there to steer or check the flow. Answers come from the local API
 * started once per class and arrive asynchronously, so checks poll with AppDriver.settleUntil.
 */
package com.ralvotor.whitelabel.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.location.Location;
import android.location.LocationManager;
import android.view.LayoutInflater;
import android.view.View;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.ralvotor.whitelabel.AppDriver;
import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;
import com.ralvotor.whitelabel.other.share.Helper;
import com.ralvotor.whitelabel.sandesh.R;
import com.ralvotor.whitelabel.weather.model.DayForecast;
import com.ralvotor.whitelabel.weather.model.WeatherData;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import apiserver.ApiStandIn;

@RunWith(RobolectricTestRunner.class)
public class WeatherTest {

    @BeforeClass
    public static void startApi() throws Exception {
        ApiStandIn.start();
    }

    @Before
    public void newProcess() throws Exception {
        AppDriver.newProcess();
        AppDriver.storeConfig("media/config.json");
    }

    @Test
    public void toolbarShowsSavedCitysTemperatureOpensWeatherScreenAndReloadsAfterCityChange() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Seeding the saved city before the main screen is built makes the toolbar load that
        // city's weather.
        Helper.putStringPref(app, WeatherController.class.getName(), "CITY", "Ahmedabad");
        MainActivityNewDesign main = Robolectric.buildActivity(MainActivityNewDesign.class).setup().get();
        MenuItem weather = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_weather);
        // The menu item title only changes after the fetch completes, so it is polled through
        // settleUntil with a limit of 10.
        assertTrue(AppDriver.settleUntil(10, () -> "31\u00B0C".contentEquals(weather.getTitle())));

        ShadowActivity shadow = shadowOf(main);
        shadow.clickMenuItem(R.id.action_weather);
        ShadowActivity.IntentForResult opened = shadow.getNextStartedActivityForResult();
        // 111 is the request code the main screen uses for the weather screen. receiveResult below
        // passes the same intent so the answer is routed back under that code.
        assertEquals(111, opened.requestCode);
        Activity screen = Robolectric.buildActivity(WeatherDescription.class, opened.intent).setup().get();
        assertEquals("Ahmedabad", ((TextView) screen.findViewById(R.id.city)).getText().toString());
        assertEquals("31\u00B0C", ((TextView) screen.findViewById(R.id.tempTV)).getText().toString());
        assertEquals(2, ((RecyclerView) screen.findViewById(R.id.hourBaseRV)).getAdapter().getItemCount());

        // The weather screen saves the chosen city and answers RESULT_OK; the main screen reloads it.
        Helper.putStringPref(app, WeatherController.class.getName(), "CITY", "New Delhi");
        // Only the result code is sent and the data is null, so the reload to 18°C shows that the
        // main screen rereads the city from preferences.
        shadow.receiveResult(opened.intent, Activity.RESULT_OK, null);
        assertTrue(AppDriver.settleUntil(10, () -> "18\u00B0C".contentEquals(weather.getTitle())));
    }

    @Test
    public void weatherScreenShowsAndSavesTheCityThePickerAnswers() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Started with a plain intent and no saved city, the screen falls back to Delhi.
        WeatherDescription screen = Robolectric.buildActivity(WeatherDescription.class, new Intent(app, WeatherDescription.class)).setup().get();
        TextView city = (TextView) screen.findViewById(R.id.city);
        assertTrue(AppDriver.settleUntil(10, () -> "Delhi".contentEquals(city.getText())));

        screen.findViewById(R.id.changeCityTV).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        // The detail screen reuses MainActivityNewDesign.PLACE_PICKER_REQUEST as its picker
        // request code.
        assertEquals(MainActivityNewDesign.PLACE_PICKER_REQUEST, picker.requestCode);
        // The host's picker answers with the place the user chose.
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent()
                .putExtra(PlaceAutocomplete.EXTRA_PLACE_NAME, "New Delhi"));
        // Once the picker answers, the screen fetches the new city, saves it under CITY and sets
        // RESULT_OK. That result is what the main screen reacts to in the test above.
        assertTrue(AppDriver.settleUntil(10, () -> "New Delhi".contentEquals(city.getText())));
        assertEquals("18\u00B0C", ((TextView) screen.findViewById(R.id.tempTV)).getText().toString());
        assertEquals("New Delhi", Helper.getPrefString(app, WeatherController.class.getName(), "CITY"));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void cardShowsTheGivenCityElseDelhiAndGpsTrackerGivesTheLastFix() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // With no fix registered on the LocationManager, getLocation returns null rather than some
        // default position.
        assertEquals("no fix yet", null, new GpsTracker(host).getLocation());
        View card = LayoutInflater.from(host).inflate(R.layout.weather_card, null);
        // A null city makes the controller show Delhi and also save Delhi as the city.
        new WeatherController(host).initialize(card, null, null);
        TextView city = (TextView) card.findViewById(R.id.city);
        assertTrue(AppDriver.settleUntil(10, () -> "Delhi".contentEquals(city.getText())));
        assertEquals("Delhi", Helper.getPrefString(host, WeatherController.class.getName(), "CITY"));

        View given = LayoutInflater.from(host).inflate(R.layout.weather_card, null);
        // A given city is shown as passed, and the hourly list again gets two rows.
        new WeatherController(host).initialize(given, "Ahmedabad", null);
        TextView givenCity = (TextView) given.findViewById(R.id.city);
        assertTrue(AppDriver.settleUntil(10, () -> "Ahmedabad".contentEquals(givenCity.getText())));
        assertEquals(2, ((RecyclerView) given.findViewById(R.id.hourBaseRV)).getAdapter().getItemCount());

        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(23.02);
        // Registering a last known GPS fix makes a new GpsTracker report it. Only the latitude is
        // compared, within 0.001.
        shadowOf((LocationManager) host.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        assertEquals(23.02, new GpsTracker(host).getLocation().getLatitude(), 0.001);
    }

    @Test
    public void cityFallsBackToDelhiAndUnknownCityToLastGoodWeather() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        List<String> cities = new ArrayList<>();
        // Collects each callback's city name in order, so the final list shows which city each
        // fetch ended on.
        WeatherFetcher.WeatherCallback callback = w -> cities.add(w.getCityName());

        // Each fetcher is awaited before the next starts, so answers stay in order. A null city
        // gives Delhi, and extra spaces still resolve to New Delhi. An unknown city falls back to
        // the last good weather, here New Delhi's.
        new WeatherFetcher(app, callback, null);
        assertTrue(AppDriver.settleUntil(10, () -> cities.size() == 1));
        new WeatherFetcher(app, callback, "New   Delhi");
        assertTrue(AppDriver.settleUntil(10, () -> cities.size() == 2));
        new WeatherFetcher(app, callback, "Atlantis");
        assertTrue(AppDriver.settleUntil(10, () -> cities.size() == 3));
        assertEquals("[Delhi, New Delhi, New Delhi]", cities.toString());
    }

    @Test
    public void weatherDataParsesTemperaturesTimesAndForecasts() throws Exception {
        JSONObject response = new JSONObject("{\"status\":true,\"data\":{\"city_name\":\"Pune\",\"temp\":21.7,"
                + "\"temp_min\":\"x\",\"humidity\":\"60\",\"timezone\":\"Asia/Kolkata\",\"sunrise\":0,\"sunset\":43200,"
                + "\"forecast\":{\"3600\":{\"temp\":19.2,\"humidity\":\"55\"},\"7200\":{\"temp\":18}}}}");
        // Temperatures lose their fraction (21.7 gives 21°C), and an unparsable temp_min gives
        // 0°C. Sunrise and sunset are epoch seconds shown in the given timezone: 0 in Asia/Kolkata
        // (UTC+5:30) is 05:30 AM, and 43200 is 05:30 PM.
        WeatherData weather = new WeatherData(RuntimeEnvironment.getApplication(), response);

        assertEquals("21\u00B0C", weather.getTemp());
        assertEquals("0\u00B0C", weather.getTempMin());
        assertEquals("05:30 AM", weather.getSunrise());
        assertEquals("05:30 PM", weather.getSunset());
        assertEquals(2, weather.getForecasts().size());
        // Forecast keys are epoch seconds read in the same timezone, so 3600 becomes 01-01-1970
        // 06:30:00. The 3600 entry comes before the 7200 one.
        DayForecast first = (DayForecast) weather.getForecasts().get(0);
        assertEquals("19\u00B0C", first.getTemp());
        assertEquals("Humidity: 55%", first.humidity);
        assertEquals("01-01-1970 06:30:00", first.getDate());
    }
}
