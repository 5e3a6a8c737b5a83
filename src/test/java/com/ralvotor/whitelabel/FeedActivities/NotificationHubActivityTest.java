/*
 * Opens NotificationHubActivity under Robolectric. ApiStandIn starts once per class, and each test
 * begins with a new AppDriver process and the stored config. The single test seeds a pending list
 * in the notification preferences and checks that opening the screen removes it. Once the hub's
 * adapter appears, the test checks the rows: their count, view types, label and time format, a
 * message dialog for one row and a story screen for another.
 */
package com.ralvotor.whitelabel.FeedActivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ralvotor.whitelabel.AppDriver;
import com.ralvotor.whitelabel.sandesh.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import apiserver.ApiStandIn;

@RunWith(RobolectricTestRunner.class)
public class NotificationHubActivityTest {

    @BeforeClass
    public static void startApi() throws Exception {
        ApiStandIn.start();
    }

    @Before
    public void newProcess() throws Exception {
        AppDriver.newProcess();
        AppDriver.storeConfig();
    }

    @Test
    public void listsPastNotificationsAndOpensThePostOrShowsTheMessage() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Only the presence of the key matters here, because the assertion after setup checks that
        // the key is gone.
        app.getSharedPreferences("notification_enable_database", Context.MODE_PRIVATE).edit()
                .putString("notifications_list", "[\"pending\"]").commit();
        NotificationHubActivity hub = Robolectric.buildActivity(NotificationHubActivity.class,
                new Intent(app, NotificationHubActivity.class)).setup().get();
        assertFalse("opening clears the pending ones", app.getSharedPreferences("notification_enable_database",
                Context.MODE_PRIVATE).contains("notifications_list"));

        RecyclerView list = (RecyclerView) hub.findViewById(R.id.rv_notification_hub);
        assertTrue(AppDriver.settleUntil(10, () -> list.getAdapter() != null));
        // Raw numbers used as specs carry the UNSPECIFIED mode with sizes 720 and 1280. The layout
        // that follows binds the rows that getChildAt returns.
        list.measure(720, 1280);
        list.layout(0, 0, 720, 1280);
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("live breaking news", 2, list.getAdapter().getItemViewType(0));
        assertEquals("Breaking News", ((TextView) list.getChildAt(0).findViewById(R.id.shimmerTV)).getText().toString());
        assertEquals("expired breaking news", 3, list.getAdapter().getItemViewType(2));
        // The expected format is day and short month, a line break, then 12-hour time with
        // lower-case am or pm.
        assertEquals("17 Dec\n6:30 pm", ((TextView) list.getChildAt(1).findViewById(R.id.tv_hub_time)).getText().toString());

        // Row 3 shows its message in a dialog rather than opening a story.
        list.getChildAt(3).performClick();
        assertEquals("Good morning from Sandesh", org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // Row 1 opens its post, so the next started activity must be the story screen.
        list.getChildAt(1).performClick();
        Intent story = AppDriver.awaitNextActivity(10);
        assertEquals(StoryDetailActivity.class.getName(), story.getComponent().getClassName());
    }
}
