/*
 * Application subclass that opens the Analytics database and loads AppConfig at startup. When the
 * config has an app name, it also sets the widget flag and starts the viewer, Firebase, the user
 * agent and Crashlytics. Builds that pass Helper.isNotRalvotorPackage also start New Relic, mobile
 * analytics, push registration and the Facebook SDK, each gated by config values. It keeps static
 * handles to the database and the analytics manager for other classes, and it holds the activity
 * passed to setCurrentActivity.
 */
package com.ralvotor.whitelabel.other.utilities;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.amazonaws.mobileconnectors.amazonmobileanalytics.InitializationException;
import com.amazonaws.mobileconnectors.amazonmobileanalytics.MobileAnalyticsManager;
import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.FirebaseApp;
import com.newrelic.agent.android.NewRelic;
import com.ralvotor.whitelabel.awsPush.PushConfig;
import com.ralvotor.whitelabel.awsPush.PushManager;
import com.ralvotor.whitelabel.awsPush.endpoints.PushClient;
import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.config.Constants;
import com.ralvotor.whitelabel.model.AppConfigLoader;
import com.ralvotor.whitelabel.other.share.Analytics;
import com.ralvotor.whitelabel.other.share.AnalyticsTracker;
import com.ralvotor.whitelabel.other.share.Helper;
import com.ralvotor.whitelabel.sandesh.R;

import io.fabric.sdk.android.Fabric;

/**
 * Application class, used for sdk initialization and other works
 */
public class WhitelabelApplication extends android.support.multidex.MultiDexApplication{

    /**
     * Set both in the constructor and in onCreate, so it points at this object as soon as the
     * framework creates it.
     */
    private static WhitelabelApplication instance = null;
    /**
     * Opened in onCreate and closed in onTerminate.
     */
    public static Analytics database;
    public static MobileAnalyticsManager analyticsManager;
    private Activity currentActivity = null;

    public WhitelabelApplication() {
        instance = this;
    }

    private void initAnalytics() {
        try {
            // Created once; an InitializationException is swallowed and leaves analyticsManager
            // null.
            if (analyticsManager == null) {
                analyticsManager = MobileAnalyticsManager.getOrCreateInstance(this.getApplicationContext(),
                        AppConfig.getInstance().awsId,AppConfig.getInstance().awsPoolId );
            }
        } catch (InitializationException ex) {
        }
    }

    private void initPushNotifications(){
        PushManager.initialize(getApplicationContext());
        // Each of the three steps below has its own try, so a failure in one does not skip the
        // next. If getPlatformEndpoints throws, registration stays null, and the later calls fail
        // and are caught.
        PushClient registration = null;
        try {
            registration = PushManager.getInstance().getPlatformEndpoints();
        } catch (Exception e){
            e.printStackTrace();
        }

        try{
            registration.register();
        } catch (Exception e){
            e.printStackTrace();
        }

        try{
            if(registration.isRegistered()){
                // The registration event is tracked only when the endpoint reports itself
                // registered.
                sendSnsRegistrationEvent(this);
            }
        } catch (Exception e){
            e.printStackTrace();
        }

    }

    //initialize sdks
    public void initSdks(){
        try {
            // Any exception while reading the widget flag, such as a null along the settings
            // chain, turns the widget off instead.
            Helper.setWidgetEnabled(this, AppConfig.getInstance().settings.widget.alwaysTrue);
        } catch (Exception e){
            e.printStackTrace();
            Helper.setWidgetEnabled(this, false);
        }
        //init viewer
        Helper.initViewer(getApplicationContext());
        // initialize firebase
        FirebaseApp.initializeApp(this);

        try {
            new UserAgent(this.getApplicationContext());
        } catch (Exception e){
            e.printStackTrace();
        }

        // Only builds for a non-Ralvotor package start monitoring, analytics, push and login; the
        // Ralvotor package only loads its config.
        if(Helper.isNotRalvotorPackage(getApplicationContext())) {

            // The New Relic token is read from settings.facebookId and falls back to
            // Constants.signatureKey when that is null or empty.
            String newRelicToken = AppConfig.getInstance().settings.facebookId;
            if (newRelicToken == null || TextUtils.isEmpty(newRelicToken)) {
                newRelicToken = Constants.signatureKey;
            }
            NewRelic.withApplicationToken(
                    newRelicToken
            ).withApplicationBuild(getResources().getString(R.string.app_name)).start(this);

            initAnalytics();

            // AppConfig.initialize is called again here and below; the later calls use its return
            // value to read facebookId.
            AppConfig.initialize(getApplicationContext());

            // Push setup runs only when notifications are enabled and PushConfig.androidArn is
            // non-empty.
            if(AppConfig.notificationsEnabled && PushConfig.androidArn != null && !TextUtils.isEmpty(PushConfig.androidArn)){
                initPushNotifications();
            }

            if(!TextUtils.isEmpty(AppConfig.initialize(getApplicationContext()).facebookId)) {
                FacebookSdk.sdkInitialize(getApplicationContext());
                FacebookSdk.setApplicationId(AppConfig.initialize(getApplicationContext()).facebookId);
                AppEventsLogger.activateApp(this);
            }
        } else {
            AppConfigLoader.getInstance(this).load();
        }
        // initialize fabric
        Fabric.with(this, new Crashlytics());
    }


    public void setCurrentActivity(Activity currentActivity) {
        this.currentActivity = currentActivity;
    }

    void sendSnsRegistrationEvent(Context context){
        AnalyticsTracker.trackEvent("Notification SNS", "Registred", "WhitelabelApplication", 0L, context);
    }


    public Activity getCurrentActivity() {
        return currentActivity;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        database = Analytics.create(getApplicationContext());
        instance = this;

        AppConfig.initialize(this);

        try {

            // initSdks runs only when the config has an app name. Any exception from it is logged
            // with an empty tag, so startup continues.
            if (AppConfig.initialize(getApplicationContext()).appName != null ) {
                initSdks();
            }


        } catch (Exception e){
            Log.e("", e.toString());
        }

    }
    @Override
    public void onTerminate() {
        database.close();
        super.onTerminate();
    }
}
