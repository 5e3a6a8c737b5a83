package com.ralvotor.whitelabel.awsPush.endpoints;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps this device's push registration (GCM token and SNS endpoint ARN) in a
 * SharedPreferences file. Values are read from the file by load(); setters write through at once.
 */
public class RegistrationStore {
    private static final String KEY_DEVICE_TOKEN = "deviceToken";
    private static final String KEY_ENDPOINT_ARN = "endpointArn";

    private final SharedPreferences preferences;
    private volatile String deviceToken = "";
    private volatile String endpointArn = "";

    public RegistrationStore(Context context, String prefsName) {
        this.preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public void load() {
        deviceToken = preferences.getString(KEY_DEVICE_TOKEN, "");
        endpointArn = preferences.getString(KEY_ENDPOINT_ARN, "");
    }

    String getDeviceToken() {
        return deviceToken;
    }

    String getEndpointArn() {
        return endpointArn;
    }

    void saveRegistration(String deviceToken, String endpointArn) {
        this.deviceToken = deviceToken;
        this.endpointArn = endpointArn;
        preferences.edit().putString(KEY_DEVICE_TOKEN, deviceToken)
                .putString(KEY_ENDPOINT_ARN, endpointArn).apply();
    }
}
