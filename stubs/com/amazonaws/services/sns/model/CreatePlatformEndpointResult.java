// Stand-in for the AWS SDK for Android SNS model (not served by the registry).
package com.amazonaws.services.sns.model;

public class CreatePlatformEndpointResult {
    private String endpointArn;

    public String getEndpointArn() {
        return endpointArn;
    }

    public CreatePlatformEndpointResult withEndpointArn(String endpointArn) {
        this.endpointArn = endpointArn;
        return this;
    }
}
