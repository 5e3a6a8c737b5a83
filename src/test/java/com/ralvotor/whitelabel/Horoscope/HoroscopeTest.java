/*
 * Tests the horoscope screens and the HoroscopeItem parser against ApiStandIn with the media
 * config stored. The first test loads the list of twelve signs, taps the first and builds
 * HoroscopeParticularSign from the intent that tap started, then checks that a bare intent gives
 * an empty list. The second builds items straight from JSON and checks how name, period and
 * predictions are read, and which preference the constructor writes. laidOut measures and lays out
 * a RecyclerView so its rows exist as child views.
 */
package com.ralvotor.whitelabel.Horoscope;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ralvotor.whitelabel.AppDriver;
import com.ralvotor.whitelabel.sandesh.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;

import apiserver.ApiStandIn;

@RunWith(RobolectricTestRunner.class)
public class HoroscopeTest {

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
    public void todaysSignsListedAndASignOpensItsPredictions() throws Exception {
        Activity list = Robolectric.buildActivity(HoroscopeDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HoroscopeDetailsActivity.class)).setup().get();
        RecyclerView signs = (RecyclerView) list.findViewById(R.id.itemsRecyclerView);
        // Signs load asynchronously, so the test polls until all 12 are in the adapter.
        assertTrue(AppDriver.settleUntil(10, () -> signs.getAdapter().getItemCount() == 12));

        // getChildAt returns nothing until the RecyclerView is measured and laid out, hence
        // laidOut before reading row 0.
        View aries = laidOut(signs).getChildAt(0);
        assertEquals("Aries", ((TextView) aries.findViewById(R.id.featuredCellTitle)).getText().toString());
        aries.performClick();
        // The tap's intent is taken from the list activity's queue and used to build the sign
        // screen, so it gets the sign chosen.
        Intent next = shadowOf(list).getNextStartedActivity();
        AppCompatActivity sign = Robolectric.buildActivity(HoroscopeParticularSign.class, next).setup().get();
        assertEquals("Aries", sign.getSupportActionBar().getTitle().toString());
        RecyclerView parts = laidOut((RecyclerView) sign.findViewById(R.id.itemsRecyclerView));
        // The sign screen lists 6 prediction parts; row 0 holds the first prediction text.
        assertEquals(6, parts.getAdapter().getItemCount());
        assertEquals("Aries: rest well and drink water.",
                ((TextView) parts.getChildAt(0).findViewById(R.id.text)).getText().toString());

        // Opened without a sign, the screen comes up empty instead of crashing.
        AppCompatActivity bare = Robolectric.buildActivity(HoroscopeParticularSign.class,
                new Intent(RuntimeEnvironment.getApplication(), HoroscopeParticularSign.class)).setup().get();
        // Without a sign extra the screen still builds, with an adapter of 0 items.
        assertEquals(0, ((RecyclerView) bare.findViewById(R.id.itemsRecyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void signParsesNamePeriodAndPredictions() throws Exception {
        LinkedHashMap<String, String> periods = new LinkedHashMap<>();
        periods.put("leo", "Jul 23 - Aug 22");
        // The sign is given as "LEO" in the JSON and as the key "leo"; the key is used to look up
        // the period in the map passed in.
        HoroscopeItem leo = new HoroscopeItem(RuntimeEnvironment.getApplication(), new JSONObject(
                "{\"sun_sign\":\"LEO\",\"prediction_date\":\"01-02-2026\",\"prediction\":{\"luck\":\"7\",\"personal_life\":\"calm\"}}"),
                "leo", periods);
        // "LEO" comes back as "Leo": first letter upper case, the rest lower case.
        assertEquals("Leo", leo.sunSign);
        assertEquals("Jul 23 - Aug 22", leo.period);
        assertEquals("calm", leo.personalLife);
        assertEquals("7", leo.luck);
        // A prediction missing from the JSON, here health, becomes an empty string and not null.
        assertEquals("", leo.health);
        // Building an item has a side effect: it stores the JSON's prediction_date in
        // HoroscopeDetailsActivity's preferences.
        assertEquals("01-02-2026", RuntimeEnvironment.getApplication().getSharedPreferences(
                HoroscopeDetailsActivity.class.getName(), 0).getString("prediction_date", ""));

        HoroscopeItem unknown = new HoroscopeItem(RuntimeEnvironment.getApplication(),
                new JSONObject("{\"sun_sign\":\"ophiuchus\"}"), "ophiuchus", periods);
        assertEquals("Ophiuchus", unknown.sunSign);
        // A key missing from the periods map leaves period null, while the name is still
        // capitalised.
        assertEquals(null, unknown.period);
    }

    private static RecyclerView laidOut(RecyclerView view) {
        // Exact specs give a fixed 720 by 1280 frame, so the same rows are laid out on every run.
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 1280);
        return view;
    }
}
