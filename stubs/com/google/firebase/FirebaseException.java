// Stand-in for Firebase core (FirebaseException, not served by Maven Central).
package com.google.firebase;

public class FirebaseException extends Exception {
    public FirebaseException(String message) {
        super(message);
    }
}
