// Stand-in for the Facebook Android SDK FacebookSdk (not served): keeps the application id; connects nowhere.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static String applicationId;

    private FacebookSdk() {
    }

    public static void sdkInitialize(Context applicationContext) {
    }

    public static void setApplicationId(String id) {
        applicationId = id;
    }
}
