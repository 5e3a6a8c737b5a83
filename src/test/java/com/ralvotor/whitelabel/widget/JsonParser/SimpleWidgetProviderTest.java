/*
 * Hosts SimpleWidgetProvider in Robolectric's app widget manager and drives it as a launcher
 * would. The widget loads the configured category's posts from the local API, sync_button and
 * sync_button1 step forward and back through them, and tapping rr opens the shown story. A second
 * test checks PostListParser on its own, including that missing data or malformed input gives an
 * empty list.
 */
package com.ralvotor.whitelabel.widget.JsonParser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ralvotor.whitelabel.AppDriver;
import com.ralvotor.whitelabel.FeedActivities.StoryDetailActivity;
import com.ralvotor.whitelabel.sandesh.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import apiserver.ApiStandIn;

/** The home-screen widget as the launcher hosts it, and the post-list parsing it rests on. */
@RunWith(RobolectricTestRunner.class)
public class SimpleWidgetProviderTest {

    @BeforeClass
    public static void startApi() throws Exception {
        ApiStandIn.start();
    }

    @Before
    public void newProcess() throws Exception {
        AppDriver.newProcess();
    }

    @Test
    public void widgetLoadsConfiguredCategoryStepsThroughPostsAndOpensTheStory() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppDriver.storeConfig("config_full.json");
        // A device delivers the widget's explicit update broadcasts to its own provider only; the
        // test host matches them by action, so the app's other widget provider is taken out.
        for (org.robolectric.shadows.ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            if (w.broadcastReceiver instanceof com.android.viewerlib.lastreads.LastReadWidgetProvider) {
                app.unregisterReceiver(w.broadcastReceiver);
            }
        }
        org.robolectric.shadows.ShadowAppWidgetManager host = shadowOf(AppWidgetManager.getInstance(app));
        // createWidget instantiates the provider and delivers its first update, which starts the
        // category fetch. The first title shows only once that answer arrives.
        int id = host.createWidget(SimpleWidgetProvider.class, R.layout.widget_layout);
        assertTrue("the first post of the configured category shows", AppDriver.settleUntil(10,
                () -> "India win the second Test".equals(text(host.getViewFor(id)))));

        // sync_button steps to the next post, here the second one.
        host.getViewFor(id).findViewById(R.id.sync_button).performClick();
        assertTrue(AppDriver.settleUntil(3, () -> "Local club reaches the final".equals(text(host.getViewFor(id)))));
        host.getViewFor(id).findViewById(R.id.sync_button1).performClick();
        // Two backward steps from the second post: the first reaches the first post, and the
        // second checks that stepping stops there.
        host.getViewFor(id).findViewById(R.id.sync_button1).performClick();
        assertTrue("previous stops at the first post", AppDriver.settleUntil(3,
                () -> "India win the second Test".equals(text(host.getViewFor(id)))));
        // One more forward step leaves the second post showing, so the story opened below is at
        // position "1", its zero-based index.
        host.getViewFor(id).findViewById(R.id.sync_button).performClick();

        host.getViewFor(id).findViewById(R.id.rr).performClick();
        Intent story = AppDriver.awaitNextActivity(3);
        assertEquals(StoryDetailActivity.class.getName(), story.getComponent().getClassName());
        assertEquals("1", story.getStringExtra("position"));
    }

    /**
     * Reads the post text the widget shows in its desc view.
     */
    private static String text(View widget) {
        return ((TextView) widget.findViewById(R.id.desc)).getText().toString();
    }

    @Test
    public void postListParsing() {
        // A post missing fields still gives an item, and its absent title comes back as an empty
        // string.
        ArrayList<PostItem> items = new PostListParser().parse("{\"status\":true,\"data\":["
                + "{\"post_id\":\"7\",\"post_title\":\"Seven\",\"post_thumbimage\":\"https://x/7.jpg\"},{\"post_id\":\"8\"}]}");
        assertEquals(2, items.size());
        assertEquals("7", items.get(0).getPostId());
        assertEquals("Seven", items.get(0).getTitle());
        assertEquals("https://x/7.jpg", items.get(0).getThumbImage());
        assertEquals("", items.get(1).getTitle());
        assertEquals("no data array: nothing", 0, new PostListParser().parse("{\"status\":false}").size());
        assertEquals("bad JSON: nothing", 0, new PostListParser().parse("<html>").size());
    }
}
