// Stand-in for the AWS SDK for Android SNS client (com.amazonaws:aws-android-sdk-sns, not served by the
// registry): keeps platform endpoints and topic subscriptions in memory for this process; no network.
package com.amazonaws.services.sns;

import com.amazonaws.AmazonServiceException;
import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.regions.Region;
import com.amazonaws.services.sns.model.CreatePlatformEndpointRequest;
import com.amazonaws.services.sns.model.CreatePlatformEndpointResult;
import com.amazonaws.services.sns.model.SetEndpointAttributesRequest;
import com.amazonaws.services.sns.model.SubscribeResult;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class AmazonSNSClient {
    // endpoint ARN -> attributes ("Token", "Enabled")
    private static final Map<String, Map<String, String>> endpoints = new HashMap<>();
    // subscription ARN -> {topic ARN, endpoint ARN}
    private static final Map<String, String[]> subscriptions = new HashMap<>();

    /**
     * The credentials provider and configuration are ignored, unlike the SDK client, which signs
     * each request with them and sends it to the SNS service; here every call only reads or
     * changes the two static maps above, which all instances in this process share.
     */
    public AmazonSNSClient(AWSCredentialsProvider credentialsProvider, ClientConfiguration clientConfiguration) {
    }

    /**
     * The region is ignored, whereas the SDK client sets its service endpoint from it.
     */
    public void setRegion(Region region) {
    }

    public CreatePlatformEndpointResult createPlatformEndpoint(CreatePlatformEndpointRequest request) {
        String appArn = request.getPlatformApplicationArn();
        String token = request.getToken();
        if (appArn == null || appArn.isEmpty() || token == null || token.isEmpty()) {
            throw new AmazonServiceException("Invalid parameter: PlatformApplicationArn and Token are required");
        }
        synchronized (endpoints) {
            for (Map.Entry<String, Map<String, String>> e : endpoints.entrySet()) {
                if (e.getKey().startsWith(appArn.replace(":app/", ":endpoint/")) && token.equals(e.getValue().get("Token"))) {
                    return new CreatePlatformEndpointResult().withEndpointArn(e.getKey());
                }
            }
            String arn = appArn.replace(":app/", ":endpoint/") + "/" + UUID.randomUUID();
            Map<String, String> attributes = new HashMap<>();
            attributes.put("Token", token);
            attributes.put("Enabled", "true");
            endpoints.put(arn, attributes);
            return new CreatePlatformEndpointResult().withEndpointArn(arn);
        }
    }

    public void setEndpointAttributes(SetEndpointAttributesRequest request) {
        synchronized (endpoints) {
            Map<String, String> attributes = endpoints.get(request.getEndpointArn());
            if (attributes == null) {
                throw new AmazonServiceException("Endpoint does not exist");
            }
            attributes.putAll(request.getAttributes());
        }
    }

    public SubscribeResult subscribe(String topicArn, String protocol, String endpoint) {
        if (topicArn == null || topicArn.isEmpty()) {
            throw new AmazonServiceException("Invalid parameter: TopicArn");
        }
        synchronized (endpoints) {
            if ("application".equals(protocol) && !endpoints.containsKey(endpoint)) {
                throw new AmazonServiceException("Invalid parameter: Endpoint");
            }
            for (Map.Entry<String, String[]> e : subscriptions.entrySet()) {
                if (e.getValue()[0].equals(topicArn) && e.getValue()[1].equals(endpoint)) {
                    return new SubscribeResult().withSubscriptionArn(e.getKey());
                }
            }
            String arn = topicArn + ":" + UUID.randomUUID();
            subscriptions.put(arn, new String[]{topicArn, endpoint});
            return new SubscribeResult().withSubscriptionArn(arn);
        }
    }

    public void unsubscribe(String subscriptionArn) {
        synchronized (endpoints) {
            if (subscriptions.remove(subscriptionArn) == null) {
                throw new AmazonServiceException("Subscription does not exist");
            }
        }
    }
}
