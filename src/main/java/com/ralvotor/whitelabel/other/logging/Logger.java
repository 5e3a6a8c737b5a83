package com.ralvotor.whitelabel.other.logging;

import android.util.Log;

/**
 * App-wide logging. Output goes to logcat only while outputEnabled is set; Helper.routeToStart
 * turns it on for debuggable builds.
 */
public class Logger {

    private static final String TAG = "Whitelabel";

    public static boolean outputEnabled = false;

    public static void debug(String message) {
        debug(TAG, message);
    }

    public static void debug(String tag, String message) {
        if (outputEnabled) {
            Log.d(tag, String.valueOf(message));
        }
    }

    public static void info(String message) {
        info(TAG, message);
    }

    public static void info(String tag, String message) {
        if (outputEnabled) {
            Log.i(tag, String.valueOf(message));
        }
    }

    public static void error(String tag, String message) {
        if (outputEnabled) {
            Log.e(tag, String.valueOf(message));
        }
    }
}
