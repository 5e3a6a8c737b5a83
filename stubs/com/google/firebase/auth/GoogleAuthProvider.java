// Stand-in for Firebase Auth (GoogleAuthProvider, not served by Maven Central).
package com.google.firebase.auth;

public class GoogleAuthProvider {
    public static AuthCredential getCredential(final String idToken, final String accessToken) {
        return new AuthCredential() {
            @Override
            public String getProvider() {
                return "google.com";
            }
        };
    }
}
