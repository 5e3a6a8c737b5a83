// Stand-in for Google Play services GCM (play-services-gcm, not served by Maven Central): constant only.
package com.google.android.gms.gcm;

public class GoogleCloudMessaging {
    public static final String INSTANCE_ID_SCOPE = "GCM";
}
