// Stand-in for the Facebook Android SDK AppEventsLogger (not served): logs no app events.
package com.facebook.appevents;

import android.app.Application;

public class AppEventsLogger {
    public static void activateApp(Application application) {
    }
}
