// Stand-in for Google Play services (GooglePlayServicesRepairableException), not served by Maven Central.
package com.google.android.gms.common;

import android.content.Intent;

/**
 * Here it extends Exception, not the library's UserRecoverableException.
 */
public class GooglePlayServicesRepairableException extends Exception {
    private final int connectionStatusCode;
    private final Intent intent;

    public GooglePlayServicesRepairableException(int connectionStatusCode, String message, Intent intent) {
        super(message);
        this.connectionStatusCode = connectionStatusCode;
        this.intent = intent;
    }

    public int getConnectionStatusCode() {
        return connectionStatusCode;
    }

    public Intent getIntent() {
        return new Intent(intent);
    }
}
