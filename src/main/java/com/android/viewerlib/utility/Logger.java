/*
 * Wraps android.util.Log so each level logs only when its constant flag and the runtime enabled
 * switch are both true. Otherwise the call returns -1 instead of Log's result.
 */
package com.android.viewerlib.utility;

import android.util.Log;

/**
 * Centralized customizable logging interface that uses log.
 * 
 */
public class Logger {
    public static final Boolean verboseEnabled = true;
    public static final Boolean traceEnabled = true;
    public static final Boolean debugEnabled = true;
    public static final Boolean infoEnabled = true;
    public static final Boolean errorEnabled = true;

    /**
     * Runtime master switch: setting it to false silences every level at once, since each method
     * checks it alongside its own flag.
     */
    public static boolean enabled = true;

    /**
     * Logs under the fixed tag "DocViewer".
     */
    public static int logDebug(String message) {
        if (debugEnabled && enabled) {
            return Log.d("DocViewer", message);
        }
        return -1;
    }

    public static int logDebugTag(String tag, String message) {
        if (debugEnabled && enabled) {
            return Log.d(tag, message);
        }
        return -1;
    }

    public static int logVerbose(String message) {
        if (verboseEnabled && enabled) {
            return Log.v("DocViewer", message);
        }
        return -1;
    }

    public static int logInfo(String tag, String message) {
        // The info level is gated by the verbose flag here.
        if (verboseEnabled && enabled) {
            return Log.i(tag, message);
        }
        return -1;
    }

    /**
     * Trace messages go out at verbose priority with the caller's tag.
     */
    public static int logTrace(String tag, String message) {
        if (traceEnabled && enabled) {
            return Log.v(tag, message);
        }
        return -1;
    }

    public static int logError(String tag, String message) {
        if (errorEnabled && enabled) {
            return Log.e(tag, message);
        }
        return -1;
    }

}
