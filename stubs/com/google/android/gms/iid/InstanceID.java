// Stand-in for Google Play services InstanceID (play-services-iid, not served by Maven Central): without
// Play services no token can be issued, so getToken always fails.
package com.google.android.gms.iid;

import android.content.Context;

import java.io.IOException;

public class InstanceID {
    private InstanceID() {
    }

    public static InstanceID getInstance(Context context) {
        return new InstanceID();
    }

    public String getToken(String authorizedEntity, String scope) throws IOException {
        throw new IOException("SERVICE_NOT_AVAILABLE");
    }
}
