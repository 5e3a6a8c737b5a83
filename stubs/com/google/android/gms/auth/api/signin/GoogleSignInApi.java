// Stand-in for Google Play services auth (GoogleSignInApi), not served by Maven Central: signs nobody in;
// every result is a failure.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;

public class GoogleSignInApi {
    private static final int SIGN_IN_FAILED = 12500;

    public Intent getSignInIntent(GoogleApiClient client) {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
    }

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        return new GoogleSignInResult(null, new Status(SIGN_IN_FAILED, "Google Sign-In is not available"));
    }
}
