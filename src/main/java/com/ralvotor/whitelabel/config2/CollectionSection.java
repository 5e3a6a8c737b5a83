/*
 * Section that takes its collection id from value.collection_id.
 */
package com.ralvotor.whitelabel.config2;

import android.content.Context;

import com.ralvotor.whitelabel.config.SectionConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class CollectionSection extends SectionConfig {

    public String collectionId = "";

    public CollectionSection(Context context, JSONObject config) {
        super(context, config, CollectionSection.class.getName());
        try {
            // Only JSONException is caught; a missing value object or key leaves collectionId as
            // the empty string.
            collectionId = config.getJSONObject("value").getString("collection_id");
        } catch (JSONException ex) {
            // do nothing
        }
    }
}
