package com.ralvotor.whitelabel.other.share;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.ralvotor.whitelabel.config.AppConfig;

/**
 * Screen views and events for Google Analytics, sent with the tracking id of the app config
 * (settings "ga"). Nothing is sent while no tracking id is configured.
 */
public class AnalyticsTracker {

    private static Tracker tracker;
    private static String trackerId;

    private static Tracker getTracker(Context context) {
        String id;
        try {
            id = AppConfig.initialize(context).settings.gaTrackingId;
        } catch (Exception e) {
            id = null;
        }
        if (id == null || TextUtils.isEmpty(id)) {
            return null;
        }
        // A config switch can bring a new tracking id, so the tracker is rebuilt when it changes.
        if (tracker == null || !id.equals(trackerId)) {
            tracker = GoogleAnalytics.getInstance(context.getApplicationContext()).newTracker(id);
            trackerId = id;
        }
        return tracker;
    }

    public static void trackScreen(String screenName, Context context) {
        Tracker t = getTracker(context);
        if (t != null) {
            t.setScreenName(screenName);
            t.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    public static void trackEvent(String category, String action, String label, long value, Context context) {
        Tracker t = getTracker(context);
        if (t != null) {
            t.send(new HitBuilders.EventBuilder()
                    .setCategory(category)
                    .setAction(action)
                    .setLabel(label)
                    .setValue(value)
                    .build());
        }
    }

    /**
     * An event named only by its text: the text is both category and action.
     */
    public static void trackEvent(String event, Context context) {
        Tracker t = getTracker(context);
        if (t != null) {
            t.send(new HitBuilders.EventBuilder()
                    .setCategory(event)
                    .setAction(event)
                    .build());
        }
    }

    /**
     * Device and app details for support mails.
     */
    public static class DeviceInfo {

        private final Context context;

        public DeviceInfo(Context context) {
            this.context = context;
        }

        public String getModelName() {
            return Build.MODEL;
        }

        public String getOsVersion() {
            return Build.VERSION.RELEASE;
        }

        public String getResolution() {
            DisplayMetrics metrics = Helper.getScreenMetrics(context);
            return metrics.widthPixels + "x" + metrics.heightPixels;
        }

        public String getManufacturer() {
            return Build.MANUFACTURER;
        }

        public String getAppVersion() {
            return Helper.getAppVersion(context);
        }
    }
}
