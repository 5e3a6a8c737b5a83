// Stand-in for Google Play services Analytics Tracker (not served): records each hit in the log
// (tag GAv4, as the service's dry run does) with its tracking id and screen, and sends nothing.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

    private final String trackingId;
    private String screenName;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> params) {
        Log.i("GAv4", "hit " + trackingId + " screen=" + screenName + " " + params);
    }
}
