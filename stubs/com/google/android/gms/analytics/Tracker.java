// Stand-in for Google Play services Analytics Tracker (not served): keeps the screen name, sends nothing.
package com.google.android.gms.analytics;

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
    }
}
