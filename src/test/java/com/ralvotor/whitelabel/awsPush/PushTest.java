/*
 * Checks push behaviour under Robolectric in two tests. The first starts the app on the full site
 * and checks that it ends on the main screen with the device's SNS endpoint and token stored, the
 * default topic subscribed and the widget enabled. The second sends a GCM receive broadcast and
 * follows it into PushListenerService. That service must post one notification that opens the
 * story, and must send one local breaking_news broadcast. Both tests share the app field set in
 * the per-test setup. That setup also clears two static holders, so state left by one test cannot
 * be read by the next.
 */
package com.ralvotor.whitelabel.awsPush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.support.v4.content.LocalBroadcastManager;

import com.ralvotor.whitelabel.AppDriver;
import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;
import com.ralvotor.whitelabel.awsPush.endpoints.PushClient;
import com.ralvotor.whitelabel.FeedActivities.StoryDetailActivity;
import com.ralvotor.whitelabel.commonActivites.AppConfigSplashScreen;
import com.ralvotor.whitelabel.widget.JsonParser.SimpleWidgetProvider;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

import apiserver.ApiStandIn;

/** Push: registration at start, and a message delivered by the host as a notification. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * Assigned in newProcess after AppDriver.newProcess runs, so each test gets the application of
     * its own run.
     */
    private Application app;

    @BeforeClass
    public static void startApi() throws Exception {
        // Runs once for the class, before any per-test setup, so both tests use the same started
        // ApiStandIn.
        ApiStandIn.start();
    }

    @Before
    public void newProcess() throws Exception {
        AppDriver.newProcess();
        // The PushManager singleton lives in a static field. Clearing it means the getInstance
        // call in the first test reads registration made during that test, not registration left
        // from an earlier one.
        PushManager.setInstance(null);
        // pendingNotifications is static as well, and the second test compares its whole string
        // form, so it must start empty.
        PushListenerService.pendingNotifications.clear();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void startWithNotificationsOnRegistersDeviceAndSubscribesDefaultTopic() throws Exception {
        AppDriver.chooseSite("com.ralvotor.whitelabel.full");
        Robolectric.buildActivity(AppConfigSplashScreen.class).setup();
        assertEquals(MainActivityNewDesign.class.getName(), AppDriver.awaitNextActivity(20).getComponent().getClassName());

        SharedPreferences subscriptions = app.getSharedPreferences(PushClient.class.getName(), Context.MODE_PRIVATE);
        // Subscription finishes some time after the main screen opens, so the test polls until the
        // default topic's key appears instead of reading the store once.
        assertTrue(AppDriver.settleUntil(10, () -> subscriptions.contains(PushConfig.DEFAULT_TOPIC_NAME)));
        String topic = "arn:aws:sns:us-east-1:000000000000:sandesh-all";
        // The stored value must be the topic ARN, a colon, then more text. The next assertion
        // checks that the same value is also filed under the topic ARN itself.
        assertTrue(subscriptions.getString(PushConfig.DEFAULT_TOPIC_NAME, "").startsWith(topic + ":"));
        assertEquals(subscriptions.getString(PushConfig.DEFAULT_TOPIC_NAME, ""), subscriptions.getString(topic, ""));
        SharedPreferences registration = app.getSharedPreferences(PushConfig.REGISTRATION_PREFERENCES, Context.MODE_PRIVATE);
        assertTrue(registration.getString("endpointArn", "").startsWith("arn:aws:sns:us-east-1:000000000000:endpoint/GCM/sandesh/"));
        assertTrue(registration.getString("deviceToken", "").startsWith("123456789012:"));
        assertTrue(PushManager.getInstance().getPlatformEndpoints().isRegistered());
        // The same config switches the home-screen widget on.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(app, SimpleWidgetProvider.class)));
    }

    @Test
    public void breakingNewsPushShowsNotificationForThePostAndTellsTheHomeScreen() throws Exception {
        AppDriver.storeConfig();
        AtomicInteger breaking = new AtomicInteger();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                breaking.incrementAndGet();
            }
        }, new IntentFilter("breaking_news"));

        // Builds the broadcast with the sns sender, the title and text to show, the post id to
        // open and the message type that the breaking_news receiver below is expected to react to.
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("from", "sns")
                .putExtra("title", "Breaking").putExtra("message", "India win the second Test")
                .putExtra("post_id", "105").putExtra("message_type", "breaking_news").putExtra("sent_on", "2026-12-18 10:00");
        app.sendBroadcast(push);
        // Idling the main looper delivers the broadcast, so its receiver can ask for the service.
        // Robolectric only records that start, so the test builds and starts the service itself.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(PushListenerService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(PushListenerService.class, started).create().startCommand(0, 1);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification and the local broadcast may both land later, so the test waits until
        // there is exactly one of each.
        assertTrue(AppDriver.settleUntil(5, () -> shadowOf(manager).size() == 1 && breaking.get() == 1));
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Breaking", shadowOf(shown).getContentTitle().toString());
        assertEquals("India win the second Test", shadowOf(shown).getContentText().toString());
        // getSavedIntent returns the intent held inside the notification's PendingIntent. The post
        // id travels there under postId, while the push used post_id.
        Intent opens = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(StoryDetailActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals("105", opens.getStringExtra("postId"));
        // The pending list holds the message text, so its string form is a single bracketed entry.
        assertEquals("[India win the second Test]", PushListenerService.pendingNotifications.toString());
        // The notification is also recorded under notifications_list. Any value other than the
        // empty default "[]" passes.
        assertFalse(app.getSharedPreferences("notification_enable_database", Context.MODE_PRIVATE)
                .getString("notifications_list", "[]").equals("[]"));
    }
}
