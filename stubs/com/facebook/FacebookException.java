// Stand-in for the Facebook Android SDK FacebookException (not served).
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
