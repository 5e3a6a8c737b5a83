/*
 * Tests the notification settings screen, which lists push topics from the cached menu with one
 * switch each. The first test starts as a device already registered with SNS and checks that a
 * switch subscribes and unsubscribes its topic, and that reopening the screen shows the saved
 * state. The second feeds a hand-built menu to show which categories become rows, in what order,
 * and which switch starts checked. It then turns the master switch off. open builds a fresh
 * activity and lays out its list so row views exist. topicSwitch checks the first row before
 * returning its switch.
 */
package com.ralvotor.whitelabel.commonActivites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.widget.Switch;
import android.widget.TextView;

import com.amazonaws.services.sns.AmazonSNSClient;
import com.amazonaws.services.sns.model.CreatePlatformEndpointRequest;
import com.ralvotor.whitelabel.AppDriver;
import com.ralvotor.whitelabel.FeedActivities.ChooseLanguage;
import com.ralvotor.whitelabel.awsPush.PushConfig;
import com.ralvotor.whitelabel.awsPush.PushManager;
import com.ralvotor.whitelabel.awsPush.endpoints.PushClient;
import com.ralvotor.whitelabel.sandesh.R;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apiserver.ApiStandIn;

@RunWith(RobolectricTestRunner.class)
public class NotificationControlActivityTest {
    /**
     * The topic ARN that the Gujarat row subscribes to. The subscription store uses it as a key.
     */
    private static final String GUJARAT_TOPIC = "arn:aws:sns:us-east-1:000000000000:sandesh-gujarat";

    @BeforeClass
    public static void startApi() throws Exception {
        ApiStandIn.start();
    }

    @Before
    public void newProcess() throws Exception {
        AppDriver.newProcess();
        // Drops the static PushManager so each test works with one built during that test.
        PushManager.instance = null;
    }

    @Test
    public void switchingATopicSubscribesOrUnsubscribesAndTheStateIsKept() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // This language value makes the splash screen load the push site.
        app.getSharedPreferences(ChooseLanguage.class.getName(), Context.MODE_PRIVATE).edit()
                .putString("SELECTED_LANGUAGE_KEY", "sandesh-push").commit();
        // This device registered with SNS on an earlier start, and the news screen cached the menu.
        String endpoint = new AmazonSNSClient(null, null).createPlatformEndpoint(new CreatePlatformEndpointRequest()
                .withPlatformApplicationArn("arn:aws:sns:us-east-1:000000000000:app/GCM/sandesh")
                .withToken("device-token")).getEndpointArn();
        // Puts the token and endpoint under the same keys that PushTest reads after a
        // registration, so this start begins as already registered.
        app.getSharedPreferences(PushConfig.REGISTRATION_PREFERENCES, Context.MODE_PRIVATE).edit()
                .putString("deviceToken", "device-token").putString("endpointArn", endpoint).commit();
        // The cached menu is the categories stub file wrapped as {"status":true,"data":[...]}.
        // That is the same envelope the second test writes by hand.
        app.getSharedPreferences("AppConfig", Context.MODE_PRIVATE).edit().putString("menu", "{\"status\":true,\"data\":"
                + new String(Files.readAllBytes(Paths.get("stubs/apiserver/data/categories.json")), "UTF-8") + "}").commit();
        Robolectric.buildActivity(AppConfigSplashScreen.class).setup();
        // Only waits for the splash screen to move on; which screen it starts is not checked here.
        AppDriver.awaitNextActivity(20);

        // Two rows have an SNS topic, and Gujarat is first. Nothing is stored for it yet, so its
        // switch starts off.
        Switch gujarat = topicSwitch(open(), 2);
        assertFalse(gujarat.isChecked());
        gujarat.performClick();
        SharedPreferences subscriptions = app.getSharedPreferences(PushClient.class.getName(), Context.MODE_PRIVATE);
        // Subscribing finishes after the click returns, so the test polls the PushClient store for
        // the topic key.
        assertTrue(AppDriver.settleUntil(5, () -> subscriptions.contains(GUJARAT_TOPIC)));
        // The same subscription ARN, the topic ARN plus a colon and more text, is also filed under
        // the key Gujarat1.
        assertTrue(subscriptions.getString("Gujarat1", "").startsWith(GUJARAT_TOPIC + ":"));

        // A new activity instance rereads the saved state, so a checked switch here shows the
        // state persisted.
        Switch again = topicSwitch(open(), 2);
        assertTrue("the state is kept", again.isChecked());
        again.performClick();
        assertTrue(AppDriver.settleUntil(5, () -> !subscriptions.contains(GUJARAT_TOPIC)));
        assertFalse(topicSwitch(open(), 2).isChecked());
    }

    @Test
    public void topicsListAndStateRules() throws Exception {
        AppDriver.storeConfig();
        Context app = RuntimeEnvironment.getApplication();
        String menu = "{\"status\":true,\"data\":["
                + "{\"category_id\":\"1\",\"name\":\"A\",\"is_visible\":true,\"topic_arn\":\"arn:a\",\"sub_category\":["
                + "{\"category_id\":\"11\",\"name\":\"A1\",\"is_visible\":true,\"topic_arn\":\"arn:a1\"},"
                + "{\"category_id\":\"12\",\"name\":\"A2\",\"is_visible\":false,\"topic_arn\":\"arn:a2\"},"
                + "{\"category_id\":\"13\",\"name\":\"A3\",\"is_visible\":true}]},"
                + "{\"category_id\":\"2\",\"name\":\"B\",\"is_visible\":false,\"topic_arn\":\"arn:b\",\"sub_category\":["
                + "{\"category_id\":\"21\",\"name\":\"B1\",\"is_visible\":true,\"topic_arn\":\"arn:b1\"}]},"
                + "{\"category_id\":\"3\",\"name\":\"C\",\"is_visible\":true,\"topic_arn\":\"arn:c\"}]}";
        app.getSharedPreferences("AppConfig", Context.MODE_PRIVATE).edit().putString("menu", menu).commit();
        SharedPreferences state = app.getSharedPreferences("notification_enable_database", Context.MODE_PRIVATE);
        // A switch's key is its topic_arn followed by its category_id, so "arn:a" plus "1" marks
        // category A as on. That is why only the second row starts checked.
        state.edit().putBoolean("arn:a" + "1", true).commit();

        // Visible sub-categories before their visible parent; hidden ones and those without a topic
        // ARN are left out, a category without a sub_category array lists itself. The switch shows topicArn+id.
        RecyclerView topics = open();
        // Traced through the menu: A's visible A1 comes first. A2 is hidden and A3 has no
        // topic_arn, so both are dropped. A itself follows. B is hidden, yet its visible child B1
        // is still listed. C has no sub_category, so it lists itself.
        String[] names = {"A1", "A", "B1", "C"};
        boolean[] checked = {false, true, false, false};
        assertEquals(names.length, topics.getAdapter().getItemCount());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((TextView) topics.getChildAt(i).findViewById(R.id.item)).getText().toString());
            assertEquals(checked[i], ((Switch) topics.getChildAt(i).findViewById(R.id.item_iconIV)).isChecked());
        }

        // The master switch, once off, starts off with the options hidden and no topics listed.
        state.edit().putBoolean("IsPushNotificationEnabled", false).commit();
        RecyclerView off = open();
        // With the master switch off, no adapter is set at all, so the adapter is null rather than
        // an empty one.
        assertEquals(null, off.getAdapter());
        assertEquals(android.view.View.GONE, off.getRootView().findViewById(R.id.notification_controlLV).getVisibility());
        assertFalse(((Switch) off.getRootView().findViewById(R.id.notificationTB)).isChecked());
    }

    /**
     * Each call builds a new activity, so saved state is read again. Measuring and laying out the
     * list at 720 by 1280 makes the RecyclerView create its row views; without that, getChildAt
     * would find no rows.
     */
    private static RecyclerView open() {
        NotificationControlActivity control = Robolectric.buildActivity(NotificationControlActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NotificationControlActivity.class)).setup().get();
        RecyclerView topics = (RecyclerView) control.findViewById(R.id.categoryRV);
        topics.measure(720, 1280);
        topics.layout(0, 0, 720, 1280);
        return topics;
    }

    /** The switch of the first topic, after checking the list holds the expected number of topics. */
    private static Switch topicSwitch(RecyclerView topics, int count) {
        assertEquals("topics with an SNS topic", count, topics.getAdapter().getItemCount());
        // The first row must be Gujarat, so the switch returned belongs to the Gujarat topic.
        assertEquals("Gujarat", ((TextView) topics.getChildAt(0).findViewById(R.id.item)).getText().toString());
        return (Switch) topics.getChildAt(0).findViewById(R.id.item_iconIV);
    }
}
