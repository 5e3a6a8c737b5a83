/*
 * Shows the history of sent push notifications, fetched as JSON from a server. onCreate builds the
 * views, clears locally cached notifications and starts a request; the activity itself is both the
 * success and error listener. onResponse turns each object in "data" into a SavedItem through
 * parseNotification and gives the list to NotificationHubAdapter. Errors or empty data show the
 * no-internet view instead. Pull-to-refresh repeats the clear-and-load sequence when the network
 * is available.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralvotor.whitelabel.awsPush.PushListenerService;
import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.config.SavedItem;
import com.ralvotor.whitelabel.FeedActivities.adapters.NotificationHubAdapter;
import com.ralvotor.whitelabel.other.request.NetworkManager;
import com.ralvotor.whitelabel.other.share.AnalyticsTracker;
import com.ralvotor.whitelabel.other.share.Helper;
import com.ralvotor.whitelabel.sandesh.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NotificationHubActivity extends BaseActivity implements Response.ErrorListener, Response.Listener<JSONObject> {
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private View noInternetView;
    private TextView emptyText;
    /**
     * Holds this activity for use inside the anonymous refresh listener, where this would refer to
     * the listener.
     */
    private NotificationHubActivity hubActivity;
    private ProgressBar progressBar;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_hub);
        setTheme(R.style.AppThemeLight);
        initViews();
        clearNotificationCache();
        loadNotifications();
        try {
            AnalyticsTracker.trackScreen("Notification Hub", this);
        } catch (Exception e) { }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void initViews() {
        hubActivity = this;
        noInternetView = findViewById(R.id.ll_no_internet);
        emptyText = (TextView) findViewById(R.id.ll_no_internetTV);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        recyclerView = (RecyclerView) findViewById(R.id.rv_notification_hub);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        Helper.setActionBarColor(this);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        actionBar.setTitle("Notifications");
        Spannable span_2 = new SpannableString(actionBar.getTitle());
        span_2.setSpan(new ForegroundColorSpan(Color.parseColor(AppConfig.initialize(this).design.theme.titleColor)), 0, span_2.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        actionBar.setTitle(span_2);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Offline, the spinner stops and a toast appears; AppConfig.initialize runs before
                // the static message is read.
                if (!Helper.isNetworkAvailable(hubActivity)) {
                    refreshLayout.setRefreshing(false);
                    AppConfig.initialize(hubActivity);
                    Toast.makeText(hubActivity, AppConfig.networkUnavailableMessage, Toast.LENGTH_SHORT).show();
                } else {
                    clearNotificationCache();
                    loadNotifications();
                }
            }
        });
    }


    /**
     * Server fields go into setters with unrelated names: sent time into url, message_type into
     * author, title into image, message into date, post_id into subtitle and expire_time into
     * headline. Any reader of these items has to use the same mapping.
     */
    private SavedItem parseNotification(JSONObject jsonObject) {
        SavedItem postNotification = new SavedItem();
        postNotification.setUrl(formatSentOn(jsonObject.optString("sent_on")));
        postNotification.setAuthor(jsonObject.optString("message_type"));
        postNotification.setImage(jsonObject.optString("title"));
        postNotification.setDate(jsonObject.optString("message"));
        postNotification.setSubtitle(jsonObject.optString("post_id"));
        postNotification.setHeadline(jsonObject.optString("expire_time"));
        return postNotification;
    }

    /**
     * Expects a date and a time separated by a space, with the time written as hh:mm:ss. The date
     * becomes day plus short month, or stays raw if it cannot be parsed; the time becomes 12-hour
     * form on a new line. Input without a space or a colon throws ArrayIndexOutOfBoundsException.
     */
    private String formatSentOn(String sentOnTime) {
        String date_time[] = sentOnTime.split(" "); //date_time[0] -> Date,date_time[1] -> Time
        StringBuilder builder = new StringBuilder();


        SimpleDateFormat inputSDF = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat outputSDF = new SimpleDateFormat("dd MMM");
        try {
            builder.append(outputSDF.format(inputSDF.parse(date_time[0])));
        } catch (ParseException e) {
            e.printStackTrace();
            builder.append(date_time[0]);
        }

        String[] splited = date_time[1].split(":"); //separating hh:mm:ss
        String am_pm = " am";
        // Hours 12 to 23 are pm and hours 0 to 11 are am.
        if (Integer.parseInt(splited[0]) > 11)
            am_pm = " pm"; //checking pm or am
        // Maps 0 to 12, 12 to 12 and 13 to 1, so "13:05:00" becomes "1:05 pm".
        int hour12 = Integer.parseInt(splited[0]) % 12 == 0 ? 12 : Integer.parseInt(splited[0]) % 12;
        builder.append("\n").append(hour12).append(":").append(splited[1]).append(am_pm); // adding hh:mm
        return builder.toString();
    }

    /**
     * Removes the stored notification list and empties PushListenerService's pending
     * notifications; commit writes synchronously. Any failure is only printed.
     */
    private void clearNotificationCache() {
        //clear cache
        try {
            SharedPreferences switchPrefs = getSharedPreferences("notification_enable_database", Context.MODE_PRIVATE);
            if (switchPrefs.contains("notifications_list")) {
                SharedPreferences.Editor editor = switchPrefs.edit();
                editor.remove("notifications_list");
                editor.commit();
            }
            if (PushListenerService.pendingNotifications != null)
                PushListenerService.pendingNotifications.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadNotifications() {
        if (Helper.isNetworkAvailable(this)) {
            noInternetView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            String langSelected = "";
            try {
                langSelected = Helper.getPrefString(hubActivity, ChooseLanguage.class.getName(), "SELECTED_LANGUAGE_KEY");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The request path uses the chosen language value when it is set, and otherwise the
            // app's package name.
            String pkg = langSelected == null || TextUtils.isEmpty(langSelected) ? hubActivity.getPackageName() : langSelected;

            String url = "https://api.newsportal.example/v1/post/getnotificationhistory/package/" + pkg;
            NetworkManager.getInstance(hubActivity).invalidateCache(url);

            NetworkManager.getInstance(hubActivity).requestJson(url, this, this);
        } else {
            noInternetView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * The empty-message text is set only when the network is up; otherwise the view keeps its
     * layout's default text.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        progressBar.setVisibility(View.GONE);
        noInternetView.setVisibility(View.VISIBLE);
        if (Helper.isNetworkAvailable(hubActivity)) {
            emptyText.setText("No notification to show.");
        }
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onResponse(JSONObject response) {
        progressBar.setVisibility(View.GONE);
        refreshLayout.setRefreshing(false);

        // Items are shown only when status is true and data is a non-empty array.
        if (response != null && response.optBoolean("status")
                && response.optJSONArray("data") != null && response.optJSONArray("data").length() > 0) {
            JSONArray savedPostsArray = response.optJSONArray("data");
            int length = savedPostsArray.length();
            ArrayList<SavedItem> posts = new ArrayList<>(length);
            for (int i = 0; i < length; i++) {
                // Array entries that are not JSON objects are skipped.
                if (savedPostsArray.optJSONObject(i) != null) {
                    posts.add(parseNotification(savedPostsArray.optJSONObject(i)));
                }
            }
            // Each response creates a new adapter, so a refresh replaces the whole list.
            adapter = new NotificationHubAdapter(posts, this);
            recyclerView.setAdapter(adapter);
        } else {
            noInternetView.setVisibility(View.VISIBLE);
            if (Helper.isNetworkAvailable(hubActivity)) {
                emptyText.setText("No notification to show.");
            }
        }
    }
}
