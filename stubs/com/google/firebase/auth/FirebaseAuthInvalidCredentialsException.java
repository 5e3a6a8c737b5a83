// Stand-in for Firebase Auth (FirebaseAuthInvalidCredentialsException, not served by Maven Central).
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

public class FirebaseAuthInvalidCredentialsException extends FirebaseException {
    public FirebaseAuthInvalidCredentialsException(String code, String message) {
        super(message);
    }
}
