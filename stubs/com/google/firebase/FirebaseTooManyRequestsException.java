// Stand-in for Firebase core (FirebaseTooManyRequestsException, not served by Maven Central).
package com.google.firebase;

public class FirebaseTooManyRequestsException extends FirebaseException {
    public FirebaseTooManyRequestsException(String message) {
        super(message);
    }
}
