/*
 * Logs each JSON response under the "user-agent" tag through Logger; any exception while logging
 * is caught and dropped.
 */
package com.ralvotor.whitelabel.FeedActivities;

import com.ralvotor.whitelabel.other.logging.Logger;

import org.json.JSONObject;

class UserAgentResponseListener implements com.android.a.p.b_2<JSONObject> {

    @Override
    public void a(JSONObject response) {
        final String TAG = "user-agent";
        try {
            Logger.info(TAG, "" + response.toString());
        } catch (Exception e) {

        }

    }
}
