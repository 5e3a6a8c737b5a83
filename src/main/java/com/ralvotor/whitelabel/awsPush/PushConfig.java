package com.ralvotor.whitelabel.awsPush;

import com.amazonaws.regions.Regions;

/**
 * Push settings. The ids and ARNs are filled by config.AppConfig.parseConfig from the app config
 * ("gcm_id", "aws_id", "aws_pool_id", "android_a_arn", "aws_android_arn"), so they must be read
 * after a config has been parsed: androidArn is the SNS platform application ARN, awsAndroidArn
 * the ARN of the default topic every device is subscribed to.
 */
public class PushConfig {
    public static String gcmId = "";
    public static String awsId = "";
    public static String awsPoolId = "";
    public static String androidArn = "";
    public static String awsAndroidArn = "";

    /** Name under which PushClient stores the default topic's subscription. */
    public static final String DEFAULT_TOPIC_NAME = "default";
    /** SharedPreferences file holding the device token and endpoint ARN. */
    public static final String REGISTRATION_PREFERENCES = "push_registration";
    public static final String APPLICATION_NAME = "Whitelabel";
    public static final String USER_AGENT = "Whitelabel-Android-Push";
    /** Region used when the Cognito pool id does not name one. */
    public static final Regions REGION = Regions.US_EAST_1;
    public static final Regions SNS_REGION = Regions.US_EAST_1;
}
