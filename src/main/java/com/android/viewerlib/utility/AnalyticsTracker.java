/*
 * Sends screen-view and event hits to a client Google Analytics tracker and an optional master
 * tracker, both created from IDs in AppConfig. All state is static: init stores the Context and
 * creates whichever tracker is still null, and each tracking call runs init again while either
 * tracker is missing. init must therefore have been called once with a Context before any
 * tracking. On debuggable builds hits are only logged; otherwise they go to the client tracker
 * and, if present, the master tracker, and any exception is caught and logged.
 */
package com.android.viewerlib.utility;

import android.content.Context;

import com.android.viewerlib.g.Helper;

public class AnalyticsTracker {
    private static final String tag = AnalyticsTracker.class.getCanonicalName();

    /**
     * Shared by every static call; the tracking methods pass it back into init whenever a tracker
     * is still missing.
     */
    private static Context context;

    private static com.google.android.gms.analytics.Tracker  clientTracker;
    private static com.google.android.gms.analytics.Tracker  masterTracker;

    public static void init(Context context) {
        AnalyticsTracker.context = context;
        com.google.android.gms.analytics.GoogleAnalytics analytics = com.google.android.gms.analytics.GoogleAnalytics.getInstance(AnalyticsTracker.context);
        // Each tracker is created at most once, so repeated init calls keep the existing
        // instances.
        if (clientTracker == null) {
            clientTracker = analytics.newTracker(com.android.viewerlib.AppConfig.getInstance().getAnalyticsId());
        }
        if (masterTracker == null) {
            String accountId = com.android.viewerlib.AppConfig.getInstance().getMasterAnalyticsId();
            Logger.logInfo(tag,"Debug Tracked master analytics Id>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> " +  accountId);
            // A null, empty or literal "null" ID (any case) leaves masterTracker null, so every
            // later tracking call runs init again.
            if (accountId != null && !accountId.isEmpty() && !accountId.equalsIgnoreCase("null"))
                masterTracker = analytics.newTracker(accountId);
        }
    }

    public static void trackPageView(String page) {
        try {
            if(clientTracker == null || masterTracker == null )
                init(AnalyticsTracker.context);
            // Debug builds only log the hits instead of sending them
            if (Helper.isDebuggable(AnalyticsTracker.context)) {
                if (clientTracker != null)
                    Logger.logInfo(tag,"Debug Tracked pageviews Client>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> " +  page);
                if (masterTracker != null)
                    Logger.logInfo(tag, "Debug Tracked pageviews Master>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> " +  page);
            } else {
                // The client tracker is used here without a null check; if it throws, the catch
                // below only logs the exception.
                clientTracker.setScreenName(page);
                clientTracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());

                if (masterTracker != null) {
                    masterTracker.setScreenName(page);
                    masterTracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
                }
            }
        } catch (Exception e) {
            Logger.logInfo(tag,"EXCEPTION::"+ e.toString());
        }
    }

    public static void trackEvent(String category, String action, String label, int valueOfEvent) {
        try {
            if(clientTracker == null || masterTracker == null)
                init(AnalyticsTracker.context);

            if (Helper.isDebuggable(AnalyticsTracker.context)) {
                if (clientTracker != null)
                    Logger.logInfo(tag, "Debug Tracked Event Client >>>>>>>>>>>>>>>>>>category= " +  category
                            + " action= " + action + " label= " + label + " opt_value= " + valueOfEvent);
                if (masterTracker != null)
                    Logger.logInfo(tag,"Debug Tracked Event Master >>>>>>>>>>>>>>>>>>category= " +  category
                            + " action= " + action + " label= " + label + " opt_value= " + valueOfEvent);
            } else {
                // Same routing as trackPageView, with category, action, label and value packed
                // into one event hit per tracker.
                clientTracker.send(new com.google.android.gms.analytics.HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).setValue(valueOfEvent).build());

                if (masterTracker != null) {
                    masterTracker.send(new com.google.android.gms.analytics.HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).setValue(valueOfEvent).build());
                }
            }
        } catch (Exception e) {
            Logger.logInfo(tag,"EXCEPTION::"+ e.toString());
        }
    }
}
