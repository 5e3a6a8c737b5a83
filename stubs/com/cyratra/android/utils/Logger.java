// Stand-in for the Taboola Android SDK Logger (renamed to com.cyratra; not served): writes to logcat.
package com.cyratra.android.utils;

import android.util.Log;

public class Logger {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
