/*
 * Shows today's predictions for every sign in a three-span grid. It uses a copy cached in
 * ConfigStore when that copy's prediction_date matches today, and otherwise fetches the JSON from
 * AppConfig.horoscopeUrl. Fetched JSON is stored under "horoscopedata" before it is parsed.
 * parseHoroscopes turns each entry of "data" into a HoroscopeItem, and each item also records its
 * prediction_date in the same store. setupViews must run before either load path, because both use
 * the views, the adapter and the activity field it sets.
 */
package com.ralvotor.whitelabel.Horoscope;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.ralvotor.whitelabel.FeedActivities.adapters.HoroscopeAdapter;
import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.other.request.NetworkManager;
import com.ralvotor.whitelabel.other.share.AnalyticsTracker;
import com.ralvotor.whitelabel.other.share.ConfigStore;
import com.ralvotor.whitelabel.other.share.Helper;
import com.ralvotor.whitelabel.sandesh.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class HoroscopeDetailsActivity extends BaseActivity {

    /**
     * Backing list shared with HoroscopeAdapter; it is refilled in place so the adapter keeps the
     * same reference.
     */
    ArrayList<HoroscopeItem> horoscopes = new ArrayList<>();

    private HoroscopeDetailsActivity activity;
    private RecyclerView recyclerView;
    private HoroscopeAdapter adapter;
    TextView emptyView;
    ProgressBar progressBar;
    /**
     * Store named after this class, written both here and by HoroscopeItem, so the cached data and
     * its date stay together.
     */
    private ConfigStore cache;

    /**
     * Pairs the two string arrays by index in resource order, and any extra entries in the longer
     * array are dropped. For example, 4 keys and 3 values give a map of 3 entries.
     */
    private LinkedHashMap<String, String> getPeriodMap() {

        String[] keys = getResources()
                .getStringArray(R.array.keys_horoscope_period);
        String[] values = getResources()
                .getStringArray(R.array.values_horoscope_period);

        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        int max = Math.min(keys.length, values.length);
        for (int i= 0; i < max; i++) {
            map.put(keys[i], values[i]);
        }
        return map;
    }

    private void loadHoroscope(final LinkedHashMap<String, String> map) {
        String url = AppConfig.horoscopeUrl;
        emptyView.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        // Without a network the empty view is shown at once and no request is made.
        if (AppConfig.initialize(this).isNetworkAvailable()) {
            NetworkManager.getInstance(activity)
                    .requestJson(url,
                            new Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(JSONObject response) {
                                    progressBar.setVisibility(View.INVISIBLE);
                                    // A null response only hides the progress bar and leaves the
                                    // current list and the empty view unchanged.
                                    if (response != null) {
                                        if (cache != null) {
                                            // The raw response is cached before parsing, so the
                                            // next launch on the same day can skip the request.
                                            cache.putString("horoscopedata", response.toString());
                                            cache.apply();
                                        }
                                        parseHoroscopes(response, map);
                                    }
                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            showEmpty();
                        }
                    });
        } else {
            showEmpty();
        }
    }

    private void parseHoroscopes(JSONObject response,
                                 LinkedHashMap<String, String> map) {

        // A response whose "status" is false or missing leaves the current list untouched.
        if (response.optBoolean("status")) {
            horoscopes.clear();
            JSONObject jsonObject = response.optJSONObject("data");
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                try {
                    JSONObject item = jsonObject.getJSONObject(key);
                    // An entry that is not an object, or whose HoroscopeItem constructor throws,
                    // is skipped silently, and the remaining signs still load.
                    HoroscopeItem horoscopeItem =
                            new HoroscopeItem(activity, item, key, map);
                    horoscopes.add(horoscopeItem);
                } catch (Exception ignored) {
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    private void showEmpty() {
        progressBar.setVisibility(View.INVISIBLE);
        emptyView.setVisibility(View.VISIBLE);
    }

    private void setupViews() {

        overridePendingTransition(R.anim.side_navigation_in_from_right, R.anim.side_navigation_fade_out);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        Helper.setActionBarColor(this);
        getSupportActionBar().setTitle("Today's Horoscope");

        activity = this;

        progressBar = (ProgressBar) findViewById(R.id.progress_bar);

        try{
            AnalyticsTracker.trackScreen("Today's Horoscope", HoroscopeDetailsActivity.this);
        } catch (Exception e){

        }

        recyclerView = (RecyclerView) findViewById(R.id.itemsRecyclerView);

        // Three spans per row, not reversed.
        GridLayoutManager manager = new GridLayoutManager(activity, 3,  1, false);
        recyclerView.setLayoutManager(manager);

        emptyView = (TextView) findViewById(R.id.noArticleFound);
        emptyView.setVisibility(View.GONE);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        adapter = new HoroscopeAdapter(horoscopes, activity);
        recyclerView.setAdapter(adapter);

        // Kept in a field for loadHoroscope's success callback.
        cache = ConfigStore.open(activity,
                HoroscopeDetailsActivity.class.getName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(AppConfig.initialize(this).showCategories) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // setTheme runs before setContentView, so the inflated layout picks up the chosen light or
        // dark theme.
        if (AppConfig.initialize(this).design.colors.primaryColor.equalsIgnoreCase("#FFFFFF")){
            setTheme(R.style.AppThemeLight);
        } else {
            setTheme(R.style.AppThemeDark);
        }

        setContentView(R.layout.activity_horoscope_details);
        // Must run before the load below, because it assigns activity, progressBar, emptyView and
        // adapter.
        setupViews();

        LinkedHashMap<String, String> map = getPeriodMap();

        ConfigStore cache = ConfigStore.open(activity,
                HoroscopeDetailsActivity.class.getName());
        // Both values default to empty strings when nothing has been cached yet.
        String data = cache.getString("horoscopedata", "");
        String predictionDate = cache.getString("prediction_date", "");

        // The date that HoroscopeItem saved is compared with today's date in the same dd-MM-yyyy
        // form.
        boolean sameDay = Helper.isSameDay(Helper.formatNow("dd-MM-yyyy"),
                predictionDate);

        // Cached data is reused only when it is non-empty and from the same day; stale or missing
        // data triggers a network load.
        if (data != null && !TextUtils.isEmpty(data) && sameDay) {
            try {
                // A cache that fails to parse is only printed, and no network load follows.
                parseHoroscopes(JSONObjectInstrumentation.init(data), map);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            loadHoroscope(map);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
