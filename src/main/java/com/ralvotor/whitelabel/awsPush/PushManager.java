/*
 * Holds one process-wide push setup that initialize builds once. initialize makes an AWS
 * ClientConfiguration carrying the app's user agent and a CredentialsManager, then uses Builder to
 * make the instance. The constructor creates a RegistrationStore and a PushClient bound to that
 * store, the credentials provider and the ARNs, topic and region from PushConfig, then loads the
 * stored registration. Callers reach the PushClient through getInstance().getPlatformEndpoints();
 * getInstance returns null until initialize or setInstance has run.
 */
package com.ralvotor.whitelabel.awsPush;

import android.content.Context;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.regions.Regions;

/**
 * A unified interface that allows you to access the Push Capabilities of your app.
 */

public class PushManager {
    private final static String TAG = PushManager.class.getSimpleName();
    /**
     * Static singleton that stays null until initialize or setInstance assigns it.
     */
    public static PushManager instance;
    private final Context context;
    private com.ralvotor.whitelabel.awsPush.endpoints.PushClient platformEndpoints;
    private com.ralvotor.whitelabel.awsPush.endpoints.RegistrationStore registrationStore;
    private ClientConfiguration clientConfiguration;
    private com.ralvotor.whitelabel.awsPush.credentials.CredentialsManager config;

    private PushManager(Context context,
                        String defaultPlatformApplicationArn,
                        Regions defaultRegion,
                        com.ralvotor.whitelabel.awsPush.credentials.CredentialsManager config,
                        ClientConfiguration clientConfiguration) {

        this.context = context;
        this.config = config;
        this.clientConfiguration = clientConfiguration;
        // The store is created first because the PushClient receives it; load() runs only after
        // the PushClient exists.
        this.registrationStore = new com.ralvotor.whitelabel.awsPush.endpoints.RegistrationStore(context, PushConfig.REGISTRATION_PREFERENCES);
        this.platformEndpoints = new com.ralvotor.whitelabel.awsPush.endpoints.PushClient(
                context,
                registrationStore,
                config.getCredentialsProvider(),
                PushConfig.androidArn,
                clientConfiguration,
                PushConfig.awsAndroidArn, PushConfig.DEFAULT_TOPIC_NAME,
                PushConfig.SNS_REGION
        );
        this.registrationStore.load();
    }

    public static PushManager getInstance() {
        return instance;
    }

    /**
     * Builds only when no instance is set, so later calls do nothing and keep the existing one
     * along with its credentials.
     */
    public static void initialize(Context context) {
        if (PushManager.getInstance() == null) {
            ClientConfiguration clientConfiguration = new ClientConfiguration();
            clientConfiguration.setUserAgent(PushConfig.USER_AGENT);
            com.ralvotor.whitelabel.awsPush.credentials.CredentialsManager config = new com.ralvotor.whitelabel.awsPush.credentials.CredentialsManager(context, clientConfiguration);
            setInstance(new PushManager.Builder(context)
                    .withApplicationName(PushConfig.APPLICATION_NAME)
                    .withRegion(PushConfig.REGION)
                    .withConfig(config)
                    .withClientConfiguration(clientConfiguration)
                    .build());

        }
    }

    /**
     * Replaces the singleton with whatever is passed, including null, which lets the next
     * initialize build a fresh one.
     */
    public static void setInstance(PushManager client) {
        instance = client;
    }

    public com.ralvotor.whitelabel.awsPush.endpoints.PushClient getPlatformEndpoints() {
        return platformEndpoints;
    }

    public static class Builder {
        private Context context;
        private Regions region;
        private String applicationName;
        private com.ralvotor.whitelabel.awsPush.credentials.CredentialsManager config;
        private ClientConfiguration clientConfiguration;

        /**
         * @param context The Android Context...
         */
        public Builder(Context context) {
            super();
            // Keeping the application context instead of the caller's means the long-lived
            // singleton does not hold on to an Activity.
            this.context = context.getApplicationContext();
        }

        public Builder withClientConfiguration(ClientConfiguration clientConfiguration) {
            this.clientConfiguration = clientConfiguration;
            return this;
        }


        public Builder withRegion(Regions region) {
            this.region = region;
            return this;
        }

        public Builder withConfig(com.ralvotor.whitelabel.awsPush.credentials.CredentialsManager config) {
            this.config = config;
            return this;
        }

        public Builder withApplicationName(String name) {
            this.applicationName = name;
            return this;
        }

        /**
         * Fields left unset stay null; without withConfig the constructor's call to
         * config.getCredentialsProvider() throws NullPointerException.
         */
        public PushManager build() {
            return new PushManager(context, this.applicationName, this.region, this.config, this.clientConfiguration);
        }
    }
}
