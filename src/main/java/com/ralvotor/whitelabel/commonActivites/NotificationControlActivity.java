/*
 * Builds the push-notification settings screen: a master switch, a list of fixed notification
 * options, and a list of subscribable section topics parsed from the cached menu configuration.
 * onCreate sets up the views and theme colours, parses the menu into subCategories, then attaches
 * the switch listener before choosing the initial state, so a setChecked there that changes the
 * state also runs the listener. Both the listener and the initial setup use the key
 * IsPushNotificationEnabled in one private preferences file, which is also handed to both
 * adapters. Toggling the switch enables or disables the push endpoint, logs an analytics event and
 * shows or hides the lists.
 */
package com.ralvotor.whitelabel.commonActivites;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.ralvotor.whitelabel.FeedActivities.adapters.NotificationControlAdapter;
import com.ralvotor.whitelabel.FeedActivities.adapters.SubscriptionAdapter;
import com.ralvotor.whitelabel.awsPush.PushManager;
import com.ralvotor.whitelabel.awsPush.Topic;
import com.ralvotor.whitelabel.awsPush.endpoints.PushClient;
import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.config.model.DesignConfig;
import com.ralvotor.whitelabel.other.share.AnalyticsTracker;
import com.ralvotor.whitelabel.other.share.ConfigStore;
import com.ralvotor.whitelabel.other.share.Helper;
import com.ralvotor.whitelabel.sandesh.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationControlActivity extends BaseActivity {
    private Switch notificationSwitch;
    private RecyclerView notificationList;
    /**
     * Labels for the fixed option rows, filled by initNotificationOptions.
     */
    private ArrayList<String> notificationOptions;
    /**
     * Opened in initViews from the file notification_enable_database and shared with both
     * adapters.
     */
    private SharedPreferences preferences;
    private NotificationControlActivity activity;

    private TextView chooseText;
    private RecyclerView categoryList;
    /**
     * Filled through loadMenuConfig; holds only topics with a non-empty section id that report
     * enabled.
     */
    private ArrayList<Topic> subCategories = new ArrayList<>();
    /**
     * Zero until loadThemeColors sets them; updateSwitchColors uses them as the checked tint.
     */
    int enabledThumbColor = 0;
    int enabledTrackColor = 0;

    /**
     * Clears subCategories and adds topics from each object in the data array; non-object entries
     * are skipped, and a category whose parsing throws is printed and dropped while the loop moves
     * on.
     */
    private void loadCategories(JSONObject data) {
        JSONArray categories = data.optJSONArray("data");
        subCategories.clear();
        if (categories == null) {
            return;
        }
        for (int i = 0; i < categories.length(); i++) {
            JSONObject category = categories.optJSONObject(i);
            if (null != category) {
                try {
                    addCategory(category);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * Multiplies the thumb and track by the theme colours when checked and by gray shades when
     * unchecked; below Jelly Bean the switch keeps its default colours.
     */
    private void updateSwitchColors(boolean checked) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Color of the track and thumb when the Switch is on
            notificationSwitch.getThumbDrawable().setColorFilter(checked ?enabledThumbColor:Color.GRAY, PorterDuff.Mode.MULTIPLY);
            notificationSwitch.getTrackDrawable().setColorFilter(checked ? enabledTrackColor:Color.LTGRAY, PorterDuff.Mode.MULTIPLY);
        }
    }
    /**
     * Reads the cached menu JSON stored under menu in the AppConfig store; a missing or empty
     * value leaves subCategories empty, and malformed JSON is printed and ignored.
     */
    private void loadMenuConfig() {

        ConfigStore configStore = ConfigStore.open(activity, "AppConfig");
        // load the side menu
        String response = configStore.getString("menu", "");
        if (!(response == null || TextUtils.isEmpty(response))) {
            try {
                JSONObject data = JSONObjectInstrumentation.init(response);
                loadCategories(data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Adds the visible sub-sections first and then the category itself if visible, so a parent
     * follows its children; a visible category with sub-sections A (visible) and B (hidden) yields
     * A, then the category. A missing is_visible counts as false.
     */
    private void addCategory(JSONObject category) {
        boolean isVisible = category.optBoolean("is_visible");
        JSONArray subCategory = category.optJSONArray("sub_category");
        // A category without a sub_category array contributes only its own entry.
        for (int j = 0; subCategory != null && j < subCategory.length(); j++) {
            JSONObject subSection = subCategory.optJSONObject(j);
            if (subSection != null && subSection.optBoolean("is_visible")) {
                addSubCategory(subSection);
            }
        }
        if (isVisible) {
            addSubCategory(category);
        }
    }
    /**
     * Logs an enabled or disabled event under the Notification SNS category; tracking errors are
     * printed so the toggle still completes.
     */
    private void trackNotificationToggle(boolean tracktoggle) {
        try {
            AnalyticsTracker.trackEvent("Notification SNS", "Notification  " + (tracktoggle?"Enabled":"Disabled"), activity.getLocalClassName(), 0L, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void initViews() {
        // Must be set first, because the config, colour and preferences calls below use activity
        // as their Context.
        activity = this;
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        Helper.setActionBarColor(activity);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Notifications");
        Spannable spannablel = new SpannableString(getSupportActionBar().getTitle());
        // Colours the whole title with the configured toolbar title colour by spanning from 0 to
        // the title's length.
        spannablel.setSpan(new ForegroundColorSpan(Color.parseColor(AppConfig.initialize(this).design.toolbar.titleColor)), 0, spannablel.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        getSupportActionBar().setTitle(spannablel);

        chooseText = (TextView) findViewById(R.id.chooseTV);
        notificationList = (RecyclerView) findViewById(R.id.notification_controlLV);
        categoryList = (RecyclerView) findViewById(R.id.categoryRV);
        // Both lists use single-column vertical grids.
        GridLayoutManager notificationListLayoutManager = new GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false);
        GridLayoutManager categoryListLayoutManager = new GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false);
        notificationList.setLayoutManager(notificationListLayoutManager);
        categoryList.setLayoutManager(categoryListLayoutManager);
        notificationSwitch = (Switch) findViewById(R.id.notificationTB);
        // Theme colours are loaded before the first tint so the initial switch look uses the
        // configured colours.
        loadThemeColors();
        updateSwitchColors(notificationSwitch.isChecked());
        preferences = activity.getSharedPreferences("notification_enable_database", Context.MODE_PRIVATE);


    }
    /**
     * Builds a Topic from the JSON and keeps it only when its section id is non-empty and
     * isEnabled is true; a constructor exception is printed and the entry dropped.
     */
    private void addSubCategory(JSONObject subCategory) {
        try {
            //we must save a section as class object which can be accessed using the array index
            Topic topic = new Topic(subCategory);
            if (topic != null) {
                String sectionId = topic.getSectionId();
                if (sectionId != null && !TextUtils.isEmpty(sectionId)) {
                    if(topic.isEnabled()) {
                        subCategories.add(topic);
                    }

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void initNotificationOptions() {
        notificationOptions = new ArrayList<>();
        notificationOptions.add("Notifications at night(10 pm to 7 am)");
        notificationOptions.add("Sound");
        notificationOptions.add("Vibration");
    }
    /**
     * A toolbar background equal to #FFFFFF, ignoring case, gives a black thumb and gray track;
     * any other value uses Helper.darkenedThemeColor for the thumb and the toolbar colour for the
     * track.
     */
    public void loadThemeColors(){
        DesignConfig appConfig = null;
        try {
            appConfig = AppConfig.initialize(activity).design;
            if (appConfig == null) {
                return;
            }
            try {
                if (appConfig.toolbar.backgroundColor.equalsIgnoreCase("#FFFFFF")) {

                    enabledThumbColor = Color.BLACK;
                    enabledTrackColor = Color.GRAY;

                } else {
                    // If parsing the background on the next line throws, the thumb colour is
                    // already updated while the track colour keeps its previous value.
                    enabledThumbColor = Helper.darkenedThemeColor(activity, appConfig);
                    enabledTrackColor = Color.parseColor(appConfig.toolbar.backgroundColor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Chooses between two requested orientations from the showCategories flag.
        if (AppConfig.initialize(this).showCategories) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // The theme is set before setContentView so the layout inflates with it.
        setTheme(R.style.AppThemeLight);
        setContentView(R.layout.activity_notification_control);
        initViews();
        initNotificationOptions();
        // Menu parsing runs before the initial state below, which decides from subCategories
        // whether to show the category list.
        loadMenuConfig();
        notificationList.setAdapter(new NotificationControlAdapter(NotificationControlActivity.this, R.layout.items_notification_controller, notificationOptions, preferences));
        notificationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Fetched on each toggle; if the lookup throws, localytics stays null and only the
                // preference, analytics and visibility change.
                PushClient localytics = null;
                updateSwitchColors(isChecked);
                try {
                    localytics = PushManager.getInstance().getPlatformEndpoints();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (notificationSwitch.isChecked()) {
                    // commit writes synchronously, so the stored choice is on disk before the
                    // lists change.
                    preferences.edit().putBoolean("IsPushNotificationEnabled", true).commit();
                    try {
                        if (localytics != null) {
                            localytics.setEnabled(true);
                        }
                        trackNotificationToggle(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    notificationList.setVisibility(View.VISIBLE);

                    // The category heading and list appear only when at least one topic was
                    // parsed.
                    if (subCategories != null && subCategories.size() > 0) {
                        chooseText.setVisibility(View.VISIBLE);
                        categoryList.setVisibility(View.VISIBLE);
                        if (categoryList.getAdapter() == null) {
                            categoryList.setAdapter(new SubscriptionAdapter(NotificationControlActivity.this,
                                    R.layout.items_notification_controller, subCategories, preferences));
                        }
                    } else {
                        chooseText.setVisibility(View.GONE);
                        categoryList.setVisibility(View.GONE);
                    }
                } else {
                    try {
                        if (localytics != null) {
                            localytics.setEnabled(false);
                        }
                        trackNotificationToggle(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    preferences.edit().putBoolean("IsPushNotificationEnabled", false).commit();
                    notificationList.setVisibility(View.GONE);
                    chooseText.setVisibility(View.GONE);
                    categoryList.setVisibility(View.GONE);
                }
            }
        });
        // The switch starts on only when the app config allows push and the stored choice is true,
        // which it defaults to when never saved, so a first launch with push allowed starts
        // switched on.
        if (AppConfig.initialize(activity).isPushNotificationEnabled()) {
            if (preferences.getBoolean("IsPushNotificationEnabled", true)) {
                notificationList.setVisibility(View.VISIBLE);
                notificationSwitch.setChecked(true);

                if (subCategories != null && subCategories.size() > 0) {
                    chooseText.setVisibility(View.VISIBLE);
                    categoryList.setVisibility(View.VISIBLE);
                    // The topic adapter is attached here, or when the switch is turned on later.
                    categoryList.setAdapter(new SubscriptionAdapter(NotificationControlActivity.this,
                            R.layout.items_notification_controller, subCategories, preferences));
                } else {
                    chooseText.setVisibility(View.GONE);
                    categoryList.setVisibility(View.GONE);
                }
            } else {
                notificationList.setVisibility(View.GONE);
                notificationSwitch.setChecked(false);
            }
        } else {
            // When the app config disallows push, the switch starts off whatever the stored
            // choice.
            notificationList.setVisibility(View.GONE);
            notificationSwitch.setChecked(false);
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow closes the screen; the item is still passed to the
            // superclass.
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
