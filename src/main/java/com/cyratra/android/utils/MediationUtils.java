/*
 * Shared helpers for the mediation adapters: parseJsonToProperties adds keys from a JSON string
 * into a property map, and fillProperties applies the known keys to a TaboolaWidget and removes
 * them from that map. The adapters call parseJsonToProperties, where used, before fillProperties,
 * so the caller's map ends up holding only keys the widget setters do not handle.
 */
package com.cyratra.android.utils;

import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.cyratra.android.TaboolaWidget;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MediationUtils {
    public static void fillProperties(TaboolaWidget taboolaWidget, Map<String, String> properties) {
        // Each of these setters is called even when its key is absent, and then it receives null.
        taboolaWidget
                .setPublisher(properties.get("publisher"))
                .setMode(properties.get("mode"))
                .setPlacement(properties.get("placement"))
                .setPageType(properties.get("page_type"))
                .setTargetType(properties.get("target_type"))
                .setPageUrl(properties.get("url"));

        /* Only apply the boolean flags that were passed,
         * so the setters' defaults are kept otherwise */
        String scrollEnabled = properties.get("scroll_enabled");
        String autoResizeHeight = properties.get("auto_resize_height");
        String isItemClickable = properties.get("item_click_enabled");

        // Boolean.parseBoolean gives true only for "true" in any letter case, so "1" or "yes"
        // turns a flag off rather than leaving it untouched.
        if (scrollEnabled != null) {
            taboolaWidget.setScrollEnabled(Boolean.parseBoolean(scrollEnabled));
        }
        if (autoResizeHeight != null) {
            taboolaWidget.setAutoResizeHeight(Boolean.parseBoolean(autoResizeHeight));
        }
        if (isItemClickable != null) {
            taboolaWidget.setItemClickEnabled(Boolean.parseBoolean(isItemClickable));
        }

        //Now remove the above properties from the HashMap.
        properties.remove("publisher");
        // The map is changed in place, so the caller's later pushCommands does not resend these
        // nine keys.
        properties.remove("mode");
        properties.remove("placement");
        properties.remove("page_type");
        properties.remove("target_type");
        properties.remove("url");
        properties.remove("scroll_enabled");
        properties.remove("auto_resize_height");
        properties.remove("item_click_enabled");
    }

    public static void parseJsonToProperties(String serverParameter, HashMap<String, String> properties) {
        try {
            // If the string is not valid JSON, the exception is caught and logged, and the map
            // keeps only what it already held.
            JSONObject json = JSONObjectInstrumentation.init(serverParameter);
            Iterator<String> jsonIterator = json.keys();
            while (jsonIterator.hasNext()) {
                String key = jsonIterator.next();
                // put overwrites existing keys, so JSON values replace bundle extras of the same
                // name.
                properties.put(key, json.getString(key));
            }
        } catch (JSONException e) {
            Logger.e("ContentValues", "invalid JSON passed in the \"serverParameter\"");
        }
    }
}
