/*
 * Builds the Cognito credentials provider on the first request for it and returns that same
 * provider afterwards. `PushConfig.awsPoolId` is read only then, so a pool id parsed later is not
 * seen.
 */
package com.ralvotor.whitelabel.awsPush.credentials;

import android.content.Context;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.regions.Regions;
import com.ralvotor.whitelabel.awsPush.PushConfig;

/**
 * Gives the push client its AWS credentials: unauthenticated Cognito identities from the pool
 * PushConfig.awsPoolId. A pool id names its region before the ':' ("us-east-1:..."); an id that
 * names none uses PushConfig.REGION.
 */
public class CredentialsManager {
    private final Context context;
    private final ClientConfiguration clientConfiguration;
    /**
     * Null until the first call to `getCredentialsProvider`.
     */
    private AWSCredentialsProvider credentialsProvider;

    public CredentialsManager(Context context, ClientConfiguration clientConfiguration) {
        // Keeps the application context, so the manager does not hold on to a screen.
        this.context = context.getApplicationContext();
        this.clientConfiguration = clientConfiguration;
    }

    public AWSCredentialsProvider getCredentialsProvider() {
        if (credentialsProvider == null) {
            String poolId = PushConfig.awsPoolId;
            credentialsProvider = new CognitoCachingCredentialsProvider(context, poolId,
                    regionOf(poolId), clientConfiguration);
        }
        return credentialsProvider;
    }

    private static Regions regionOf(String poolId) {
        // The ':' must come after at least one character. A null id, an id without ':', or one
        // starting with ':' gets the default region.
        if (poolId != null && poolId.indexOf(':') > 0) {
            try {
                // For example, "eu-west-1:..." takes "eu-west-1", which `fromName` maps to
                // `Regions.EU_WEST_1`. A name `fromName` does not know throws, and the default is
                // used.
                return Regions.fromName(poolId.substring(0, poolId.indexOf(':')));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        return PushConfig.REGION;
    }
}
