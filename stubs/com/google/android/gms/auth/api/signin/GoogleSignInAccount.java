// Stand-in for Google Play services auth (GoogleSignInAccount), not served by Maven Central: the stand-in
// sign-in never produces one.
package com.google.android.gms.auth.api.signin;

public abstract class GoogleSignInAccount {
    public abstract String getId();

    public abstract String getIdToken();
}
