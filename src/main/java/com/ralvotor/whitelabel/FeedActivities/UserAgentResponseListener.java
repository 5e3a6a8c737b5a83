/*
 * Logs each JSON response under the "user-agent" tag through Logger; any exception while logging
 * is caught and dropped.
 */
package com.ralvotor.whitelabel.FeedActivities;

import com.ralvotor.whitelabel.other.logging.Logger;

import org.json.JSONObject;

class UserAgentResponseListener implements com.android.volley.Response.Listener<JSONObject> {

    @Override
    public void onResponse(JSONObject response) {
        final String TAG = "user-agent";
        try {
            Logger.info(TAG, "" + response.toString());
        } catch (Exception e) {

        }

    }
}
