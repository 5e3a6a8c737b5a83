// Stand-in for the AWS Mobile Analytics InitializationException (aws-android-sdk-mobileanalytics, not served).
package com.amazonaws.mobileconnectors.amazonmobileanalytics;

public class InitializationException extends Exception {
    public InitializationException(String message) {
        super(message);
    }
}
