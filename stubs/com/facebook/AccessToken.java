// Stand-in for the Facebook Android SDK AccessToken (not served): no login ever produces one.
package com.facebook;

public final class AccessToken {
    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
