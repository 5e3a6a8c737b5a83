package com.ralvotor.whitelabel.awsPush.endpoints;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.amazonaws.AmazonClientException;
import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.sns.AmazonSNSClient;
import com.amazonaws.services.sns.model.CreatePlatformEndpointRequest;
import com.amazonaws.services.sns.model.SetEndpointAttributesRequest;
import com.amazonaws.services.sns.model.SubscribeResult;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.ralvotor.whitelabel.awsPush.PushConfig;
import com.ralvotor.whitelabel.awsPush.PushManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * This device's SNS platform endpoint and its topic subscriptions. The device token and endpoint
 * ARN live in the RegistrationStore; subscription ARNs are kept in the SharedPreferences named
 * after this class, under the topic ARN and under the name the subscription was made with.
 * Each EndpointArn handed out pairs a topic ARN with this device's subscription ARN for it.
 */
public class PushClient {
    private static final String TAG = PushClient.class.getSimpleName();
    private static final ExecutorService worker = Executors.newSingleThreadExecutor();

    private final Context context;
    private final RegistrationStore registrationStore;
    private final String platformApplicationArn;
    private final AmazonSNSClient sns;
    private final SharedPreferences subscriptions;
    private final Map<String, EndpointArn> endpoints = new ConcurrentHashMap<>();
    private final String defaultTopicName;
    private EndpointArn defaultTopic;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public PushClient(Context context, RegistrationStore registrationStore, AWSCredentialsProvider credentialsProvider,
                      String platformApplicationArn, ClientConfiguration clientConfiguration,
                      String defaultTopicArn, String defaultTopicName, Regions snsRegion) {
        this.context = context.getApplicationContext();
        this.registrationStore = registrationStore;
        this.platformApplicationArn = platformApplicationArn;
        this.sns = new AmazonSNSClient(credentialsProvider, clientConfiguration);
        this.sns.setRegion(Region.getRegion(snsRegion));
        this.subscriptions = this.context.getSharedPreferences(PushClient.class.getName(), Context.MODE_PRIVATE);
        this.defaultTopicName = defaultTopicName;
        if (defaultTopicArn != null && !defaultTopicArn.isEmpty()) {
            defaultTopic = new EndpointArn(defaultTopicArn, subscriptions.getString(defaultTopicArn, ""));
            endpoints.put(defaultTopicArn, defaultTopic);
        }
    }

    /**
     * The client of the running PushManager, or null when push has not been set up.
     */
    public static PushClient getInstance(Context context) {
        PushManager manager = PushManager.getInstance();
        return manager == null ? null : manager.getPlatformEndpoints();
    }

    /**
     * Gets the GCM token, creates (or finds again) the SNS endpoint for it when the token changed or
     * no endpoint is stored, enables or disables the endpoint as the user chose and subscribes it to the default topic if not yet
     * subscribed. Runs in the background (GCM and SNS must not be called on the main thread), so
     * isRegistered reports the stored state until it has finished. A failure leaves the device
     * unregistered.
     */
    public void register() {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                registerNow();
            }
        });
    }

    private void registerNow() {
        try {
            String token = InstanceID.getInstance(context).getToken(PushConfig.gcmId, GoogleCloudMessaging.INSTANCE_ID_SCOPE);
            String endpointArn = registrationStore.getEndpointArn();
            if (!token.equals(registrationStore.getDeviceToken()) || endpointArn.isEmpty()) {
                endpointArn = sns.createPlatformEndpoint(new CreatePlatformEndpointRequest()
                        .withPlatformApplicationArn(platformApplicationArn)
                        .withToken(token)).getEndpointArn();
                registrationStore.saveRegistration(token, endpointArn);
                if (defaultTopic != null) {
                    defaultTopic.setToken("");
                }
            }
            // Keeps the user's master switch (NotificationControlActivity), on unless turned off.
            saveEndpointEnabled(context.getSharedPreferences("notification_enable_database", Context.MODE_PRIVATE)
                    .getBoolean("IsPushNotificationEnabled", true));
            if (defaultTopic != null && !defaultTopic.hasToken()) {
                registerEndpoint(defaultTopic, defaultTopicName);
            }
        } catch (IOException | AmazonClientException e) {
            Log.e(TAG, "Push registration failed: " + e.getMessage());
        }
    }

    public boolean isRegistered() {
        return !registrationStore.getDeviceToken().isEmpty() && !registrationStore.getEndpointArn().isEmpty();
    }

    /**
     * Switches delivery to this device on or off (the endpoint's "Enabled" attribute), in the
     * background.
     */
    public void setEnabled(final boolean enabled) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    saveEndpointEnabled(enabled);
                } catch (AmazonClientException e) {
                    Log.e(TAG, "Could not change push state: " + e.getMessage());
                }
            }
        });
    }

    private void saveEndpointEnabled(boolean enabled) {
        Map<String, String> attributes = new HashMap<>();
        attributes.put("Enabled", String.valueOf(enabled));
        sns.setEndpointAttributes(new SetEndpointAttributesRequest()
                .withEndpointArn(registrationStore.getEndpointArn())
                .withAttributes(attributes));
    }

    public Map<String, EndpointArn> getEndpoints() {
        return endpoints;
    }

    /**
     * Subscribes this device's endpoint to the topic of endpointArn, right away on the calling
     * thread, and stores the subscription ARN under the topic ARN and under topicName.
     */
    public void registerEndpoint(EndpointArn endpointArn, String topicName) throws AmazonClientException {
        SubscribeResult result = sns.subscribe(endpointArn.getArn(), "application", registrationStore.getEndpointArn());
        String subscriptionArn = result.getSubscriptionArn();
        endpointArn.setToken(subscriptionArn);
        endpoints.put(endpointArn.getArn(), endpointArn);
        subscriptions.edit().putString(endpointArn.getArn(), subscriptionArn)
                .putString(topicName, subscriptionArn).apply();
    }

    /**
     * registerEndpoint in the background; the callback is told the outcome on the main thread.
     */
    public void subscribe(final EndpointArn endpointArn, final String prefKey, final SubscribeCallback callback) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                boolean success;
                try {
                    registerEndpoint(endpointArn, prefKey);
                    success = true;
                } catch (AmazonClientException e) {
                    Log.e(TAG, "Subscribe failed: " + e.getMessage());
                    success = false;
                }
                if (callback != null) {
                    final boolean subscribed = success;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (subscribed) {
                                callback.onSuccess();
                            } else {
                                callback.onFailure();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Subscribes to an e-paper title's topic, stored under the topic ARN and the title id.
     */
    public void subscribeToTopic(Context context, EndpointArn endpointArn, String titleId) {
        subscribe(endpointArn, titleId, null);
    }

    /**
     * Ends the subscription in the background and forgets every stored entry holding it; the
     * callback is told the outcome on the main thread.
     */
    public void unsubscribe(final String subscriptionArn, final String topicArn, final UnsubscribeCallback callback) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                boolean success;
                try {
                    sns.unsubscribe(subscriptionArn);
                    EndpointArn topic = topicArn == null ? null : endpoints.get(topicArn);
                    if (topic != null) {
                        topic.setToken("");
                    }
                    SharedPreferences.Editor editor = subscriptions.edit();
                    for (Map.Entry<String, ?> entry : subscriptions.getAll().entrySet()) {
                        if (subscriptionArn.equals(entry.getValue())) {
                            editor.remove(entry.getKey());
                        }
                    }
                    editor.apply();
                    success = true;
                } catch (AmazonClientException e) {
                    Log.e(TAG, "Unsubscribe failed: " + e.getMessage());
                    success = false;
                }
                if (callback != null) {
                    final boolean unsubscribed = success;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (unsubscribed) {
                                callback.onSuccess();
                            } else {
                                callback.onFailure();
                            }
                        }
                    });
                }
            }
        });
    }

    public interface SubscribeCallback {
        void onSuccess();

        void onFailure();
    }

    public interface UnsubscribeCallback {
        void onSuccess();

        void onFailure();
    }
}
