// Stand-in for the YouTube Android Player API (YouTubeInitializationResult), not served by Maven Central.
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.Dialog;

public enum YouTubeInitializationResult {
    SERVICE_MISSING;

    // Nothing can install the player service, so no error is recoverable and there is no dialog.
    public boolean isUserRecoverableError() {
        return false;
    }

    public Dialog getErrorDialog(Activity activity, int requestCode) {
        return null;
    }
}
