/*
 * Pairs an endpoint ARN with its device token and caches the part after the last ':' as the
 * resource name, which toString returns.
 */
package com.ralvotor.whitelabel.awsPush.endpoints;

public final class EndpointArn {
    private final String arn;
    private final String resourceName;
    private String token;

    public EndpointArn(String arn, String token) {
        this.arn = arn;
        this.token = token;
        // Example: "a:b:c" gives "c"; with no colon, lastIndexOf returns -1, so the whole string
        // is kept.
        this.resourceName = arn.substring(arn.lastIndexOf(':') + 1);
    }

    public String getArn() {
        return this.arn;
    }

    void setToken(String token) {
        this.token = token;
    }

    public String getResourceName() {
        return this.resourceName;
    }

    /**
     * A null or empty token both count as no token.
     */
    public boolean hasToken() {
        return (token != null && !token.isEmpty());
    }

    @Override
    public String toString() {
        return this.resourceName;
    }
}
