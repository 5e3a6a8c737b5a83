// Stand-in for Firebase Auth (FirebaseUser, not served by Maven Central): the stand-in never produces one.
package com.google.firebase.auth;

public abstract class FirebaseUser {
    public abstract String getUid();
}
