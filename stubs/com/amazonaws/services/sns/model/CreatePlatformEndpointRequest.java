// Stand-in for the AWS SDK for Android SNS model (not served by the registry).
package com.amazonaws.services.sns.model;

public class CreatePlatformEndpointRequest {
    private String platformApplicationArn;
    private String token;

    public String getPlatformApplicationArn() {
        return platformApplicationArn;
    }

    public String getToken() {
        return token;
    }

    public CreatePlatformEndpointRequest withPlatformApplicationArn(String platformApplicationArn) {
        this.platformApplicationArn = platformApplicationArn;
        return this;
    }

    public CreatePlatformEndpointRequest withToken(String token) {
        this.token = token;
        return this;
    }
}
