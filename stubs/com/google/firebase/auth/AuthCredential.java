// Stand-in for Firebase Auth (AuthCredential, not served by Maven Central).
package com.google.firebase.auth;

public abstract class AuthCredential {
    public abstract String getProvider();
}
