/*
 * Keeps a message list and a timestamp format next to a synchronized log entry point whose body
 * does nothing.
 */
package com.android.viewerlib.utility;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Vector;

public class DebugLog {

    private static List<String> messages = new Vector<>(1);
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss,SSS");

    // Logging is disabled; calls are ignored
    public synchronized static void log(String module) {
    }

}
